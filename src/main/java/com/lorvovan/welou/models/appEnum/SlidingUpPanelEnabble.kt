/*
 * Declares four constants that reuse two AppState names and both FeedBack names.
 */
package com.lorvovan.welou.models.appEnum

enum class SlidingUpPanelEnabble {WAITING_FOR_DRIVER,ON_BOARD,FEED_BACK_ENDED_TRIP,FEED_BACK_CANCELED_TRIP }
