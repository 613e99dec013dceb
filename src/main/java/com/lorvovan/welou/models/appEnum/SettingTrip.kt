/*
 * Declares two constants whose names match the first two AppState values.
 */
package com.lorvovan.welou.models.appEnum

enum class SettingTrip { SETTING_PICK_UP, SETTING_DROP_OFF}
