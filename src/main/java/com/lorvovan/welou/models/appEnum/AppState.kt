/*
 * Declares twelve constants, SETTING_PICK_UP through BANNED, whose ordinals follow declaration
 * order.
 */
package com.lorvovan.welou.models.appEnum

enum class AppState {
    SETTING_PICK_UP,
    SETTING_DROP_OFF,
    SUMMARY,
    UPDATING_DROP_OFF,
    LOOKING_FOR_DRIVER,
    WAITING_FOR_DRIVER,
    DRIVER_BUSY,
    CLOSE_DRIVER,
    ON_BOARD,
    RATING_DRIVER,
    RATING_CANCEL,
    BANNED
}
