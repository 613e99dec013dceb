/*
 * Declares two constants whose names also appear among SlidingUpPanelEnabble's values.
 */
package com.lorvovan.welou.models.appEnum

enum class FeedBack{FEED_BACK_ENDED_TRIP,FEED_BACK_CANCELED_TRIP}
