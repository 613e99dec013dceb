/*
 * Binds the ride-request screen's views to the current AppState through data-binding adapters,
 * each mapping that state to a view's visibility, background, text, hint or clickability. Each
 * adapter sets its own properties from its own arguments and keeps no state of its own, so views
 * that must agree stay consistent only because their adapters switch on the same states. Some
 * adapters also take a RequestStatus for the pick-up or drop-off lookup, a selection flag, a
 * promotion flag or status strings. A null AppState gets its own branch in some adapters and falls
 * into the default branch in the rest.
 */
package com.lorvovan.welou.adapters

import android.content.res.ColorStateList
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.lorvovan.welou.R
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus

@BindingAdapter("layoutTripPanelParam1")
fun View.layoutTripPanelBehavior(appState: AppState?) {
    // INVISIBLE rather than GONE keeps the panel's space in the layout during both rating states,
    // so neighbouring views do not shift.
    visibility = when (appState) {
        AppState.RATING_DRIVER,
        AppState.RATING_CANCEL-> INVISIBLE
        else -> VISIBLE
    }
}

@BindingAdapter("layout0Param1")
fun View.layout0Behavior(appState: AppState?) {
    // Works as a pair with layout1: this view is hidden while the pick-up is being set, and
    // layout1 is hidden while the drop-off is being updated.
    visibility = when (appState) {
        AppState.SETTING_PICK_UP -> GONE
        else -> VISIBLE
    }
    // When layout1 is gone during UPDATING_DROP_OFF, this view stands alone and gets the fully
    // rounded shape; otherwise it takes the other rounded shape.
    setBackgroundResource(
        when (appState) {
            AppState.UPDATING_DROP_OFF -> R.drawable.shape_rectangle_rounded_corners
            else -> R.drawable.shape_rectangle_rounded_inf_corners
        }
    )

}

@BindingAdapter("layout1Param1")
fun View.layout1Behavior(appState: AppState?) {
    visibility = when (appState) {
        AppState.UPDATING_DROP_OFF-> GONE
        else -> VISIBLE
    }
    // Mirrors layout0: in SETTING_PICK_UP layout0 is gone, so this view takes the fully rounded
    // shape. SETTING_DROP_OFF gives the sup-corners shape, and every other state gives the
    // right-corners button background.
    setBackgroundResource(
        when (appState) {
             AppState.SETTING_PICK_UP -> R.drawable.shape_rectangle_rounded_corners
            AppState.SETTING_DROP_OFF -> R.drawable.shape_rectangle_rounded_sup_corners
            else -> R.drawable.background_white_button_right_corners
        }
    )
}

@BindingAdapter("layout2Param1", "layout2Param2")
fun View.layout2Behavior(appState: AppState?, selected: Boolean) {
    // A null state shows the view. LOOKING_FOR_DRIVER shows it only when selected is true, so
    // (LOOKING_FOR_DRIVER, false) gives GONE.
    visibility = when (appState) {
        null -> VISIBLE
        AppState.LOOKING_FOR_DRIVER -> if (selected) VISIBLE else GONE
        AppState.SUMMARY,
        AppState.ON_BOARD,
        AppState.WAITING_FOR_DRIVER,
        AppState.DRIVER_BUSY -> VISIBLE
        else -> GONE
    }
    // Every state except SETTING_PICK_UP ends up with the sup-corners shape, because the SUMMARY
    // branch and the default give the same drawable. SETTING_PICK_UP itself falls to GONE in the
    // visibility switch above.
    setBackgroundResource(
        when (appState) {
            AppState.SETTING_PICK_UP -> R.drawable.shape_rectangle_rounded_corners
            AppState.SUMMARY -> R.drawable.shape_rectangle_rounded_sup_corners
            else -> R.drawable.shape_rectangle_rounded_sup_corners
        }
    )
}

@BindingAdapter("layout3Param1")
fun View.layout3Behavior(appState: AppState?) {
    // Shown for a null state and for the three states after a driver is requested; these are the
    // same states that layoutTripActions and layoutNotification also show.
    visibility = when (appState) {
        null -> VISIBLE
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        AppState.ON_BOARD -> VISIBLE
        else -> GONE

    }
}

/**
 * Also styles the descendant with id tv_status, so the bound view must contain a TextView with
 * that id; otherwise findViewById returns null and the setTextColor call throws.
 */
@BindingAdapter("layout4Param1")
fun View.layout4Behavior(appState: AppState?) {
    // The BANNED branch turns tv_status white, and the other branches put the layout's status
    // colour back.
    val statusBarTextColor: ColorStateList = resources.getColorStateList(R.color.status_text)
    when (appState) {
        AppState.BANNED -> {
            visibility = VISIBLE
            background = resources.getDrawable(R.drawable.shape_rectangle_rounded_corners)
            backgroundTintList = resources.getColorStateList(R.color.design_default_color_error)
            findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.white))
        }
        // A null state is grouped with the active-trip states, so the status bar is visible with
        // the normal tint before any state is set.
        null,
        AppState.ON_BOARD,
        AppState.WAITING_FOR_DRIVER,
        AppState.LOOKING_FOR_DRIVER,
        AppState.DRIVER_BUSY -> {
            visibility = VISIBLE
            background = resources.getDrawable(R.drawable.shape_rectangle_rounded_corners)
            backgroundTintList = resources.getColorStateList(R.color.background_top)
            findViewById<TextView>(R.id.tv_status).setTextColor(statusBarTextColor)
        }
        else -> {
            // Hidden states still reset the background, tint and text colour, so a view that
            // leaves BANNED does not keep the error styling.
            visibility = GONE
            setBackgroundColor(resources.getColor(R.color.background_top))
            background = resources.getDrawable(R.drawable.shape_rectangle_rounded_corners)
            backgroundTintList = resources.getColorStateList(R.color.background_top)
            findViewById<TextView>(R.id.tv_status).setTextColor(statusBarTextColor)

        }
    }
}

@BindingAdapter("layoutTripActionsParam1")
fun View.layoutTripActionsBehavior(appState: AppState?) {
    // Shown only while a driver is busy or on the way. INVISIBLE keeps the space reserved in every
    // other state.
    visibility = when (appState) {
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        else -> INVISIBLE
    }
}

@BindingAdapter("pickUpBtnParam1", "pickUpBtnParam2", "pickUpBtnParam3")
fun TextView.pickUpBtnBehavior(appState: AppState?, requestStatus: RequestStatus?, address: String) {
    // The pick-up button accepts taps while either end of the trip is being set, not only during
    // SETTING_PICK_UP.
    isClickable = when (appState) {
        AppState.SETTING_PICK_UP -> true
        AppState.SETTING_DROP_OFF -> true
        else -> false
    }
    text = address
    // Clearing the selection and restoring it 3000 ms later restarts the selected state on every
    // rebind, which a TextView needs for marquee scrolling. Earlier posted runnables are not
    // cancelled, so quick rebinds can each set it back to true.
    isSelected = false
    postDelayed({
        isSelected = true
    }, 3000)
    // The hint shows only while the address text is empty. This when is an expression with no
    // else, so it must cover every RequestStatus value plus null, and adding an enum value forces
    // a new branch here.
    hint = when (requestStatus) {
        RequestStatus.SUCCESS -> resources.getString(R.string.default_origin)
        RequestStatus.ERROR -> resources.getString(R.string.no_connection)
        RequestStatus.WAITING -> resources.getString(R.string.looking_for_address)
        RequestStatus.SELECTING -> resources.getString(R.string.this_is_my_origin)
        null -> resources.getString(R.string.default_origin)
    }
}

@BindingAdapter("dropOffBtnParam1", "dropOffBtnParam2", "dropOffBtnParam3")
fun TextView.dropOffBtnBehavior(appState: AppState?, requestStatus: RequestStatus?, address: String) {
    // Unlike the pick-up button, this one stays clickable while looking for a driver as well as
    // while the drop-off is being set.
    isClickable = when (appState) {
        AppState.SETTING_DROP_OFF -> true
        AppState.LOOKING_FOR_DRIVER -> true
        else -> false
    }
    text = address
    isSelected = false
    postDelayed({
        isSelected = true
    }, 3000)
    // Uses the same lookup-status mapping as the pick-up hint, but with the destination strings in
    // place of the origin ones.
    hint = when (requestStatus) {
        RequestStatus.SUCCESS -> resources.getString(R.string.destination)
        RequestStatus.ERROR -> resources.getString(R.string.no_connection)
        RequestStatus.WAITING -> resources.getString(R.string.looking_for_address)
        RequestStatus.SELECTING -> resources.getString(R.string.this_is_my_destination)
        null -> resources.getString(R.string.destination)
    }
}

@BindingAdapter("backBtnVisibility")
fun View.backBtnBehavior(appState: AppState?) {
    // The back button is shown only in the three editing or summary states. INVISIBLE keeps its
    // space so the surrounding layout does not move.
    visibility = when (appState) {
        AppState.SETTING_PICK_UP -> VISIBLE
        AppState.SUMMARY -> VISIBLE
        AppState.UPDATING_DROP_OFF -> VISIBLE
        else -> INVISIBLE
    }
}

@BindingAdapter("mainBtnParam1", "mainBtnParam2", "mainBtnParam3")
fun TextView.mainBtnBehavior(appState: AppState?, pickUpRequestStatus: RequestStatus?, dropOffRequestStatus: RequestStatus?) {
    // Hidden only in the two driver-assigned states. In those states the grey background and
    // clickable flag below are still set but not seen.
    visibility = when (appState) {
        AppState.DRIVER_BUSY -> INVISIBLE
        AppState.WAITING_FOR_DRIVER -> INVISIBLE
        else -> VISIBLE
    }

    setBackgroundResource(
        when (appState) {
            AppState.DRIVER_BUSY -> R.drawable.background_grey_button_rounded_corners
            AppState.WAITING_FOR_DRIVER -> R.drawable.background_grey_button_rounded_corners
            // During pick-up, a resolved (SUCCESS) or not-yet-requested (null) address gives
            // green; any pending, selecting or failed lookup gives grey. This matches the
            // isClickable rule below.
            AppState.SETTING_PICK_UP ->
                when (pickUpRequestStatus) {
                    RequestStatus.SUCCESS -> R.drawable.background_green_button_rounded_corners
                    null -> R.drawable.background_green_button_rounded_corners
                    else -> R.drawable.background_grey_button_rounded_corners
                }
            // With a drop-off state, SUCCESS gives red and null gives green, the two clickable
            // cases. SELECTING, WAITING and ERROR give grey.
            AppState.SETTING_DROP_OFF ->
                when (dropOffRequestStatus) {
                    RequestStatus.SUCCESS -> R.drawable.background_red_button_rounded_corners
                    null -> R.drawable.background_green_button_rounded_corners
                    else -> R.drawable.background_grey_button_rounded_corners
                }

            // Both trip-in-progress states get grey but stay clickable through the final else of
            // isClickable. A null state or SUMMARY falls to green.
            AppState.LOOKING_FOR_DRIVER -> R.drawable.background_grey_button_rounded_corners
            AppState.ON_BOARD -> R.drawable.background_grey_button_rounded_corners
            else -> R.drawable.background_green_button_rounded_corners
        }
    )
    // For example, SETTING_DROP_OFF with a null status reads call_welo, and with any non-null
    // status reads this_is_my_destination. DRIVER_BUSY, WAITING_FOR_DRIVER, SUMMARY and null also
    // read call_welo.
    text = when (appState) {
        AppState.SETTING_PICK_UP -> resources.getString(R.string.this_is_my_origin)

        AppState.SETTING_DROP_OFF -> {
            if (dropOffRequestStatus != null) {
                resources.getString(R.string.this_is_my_destination)
            } else  resources.getString(R.string.call_welo)
        }
        AppState.UPDATING_DROP_OFF ->  resources.getString(R.string.change_destination)
        AppState.LOOKING_FOR_DRIVER -> resources.getString(R.string.cancel_welo)
        AppState.ON_BOARD -> resources.getString(R.string.on_the_way)
        else -> resources.getString(R.string.call_welo)
    }
    // Only the two setting states can disable the button, and only when their own lookup status is
    // neither SUCCESS nor null. For example, (SETTING_PICK_UP, WAITING) gives grey and not
    // clickable, while (SETTING_PICK_UP, null) gives green and clickable.
    isClickable = when (appState) {
        AppState.SETTING_PICK_UP -> {
            when (pickUpRequestStatus) {
                RequestStatus.SUCCESS -> true
                null -> true
                else -> false
            }
        }
        AppState.SETTING_DROP_OFF -> {
            when (dropOffRequestStatus) {
                RequestStatus.SUCCESS -> true
                null -> true
                else -> false
            }
        }
        else -> true
    }
}


@BindingAdapter("focusBtnParam1")
fun View.focusBtnBehavior(isFocused: Boolean) {
    // The view is removed from the layout while the focus flag is true and shown otherwise.
    visibility = when (isFocused) {
        true -> GONE
        false -> VISIBLE
    }
}

@BindingAdapter("horizontalBar3Param1")
fun View.horizontalBar3Behavior(appState: AppState?) {
    // Hidden in the same single state as layout1, so the bar disappears together with that section
    // while the drop-off is updated.
    when (appState) {
        AppState.UPDATING_DROP_OFF -> visibility = GONE
        else -> visibility = VISIBLE
    }
}

@BindingAdapter("layoutTripPriceLabelParam1")
fun TextView.layoutTripPriceLabelBehavior(appState: AppState?) {
    // Only ON_BOARD switches to the current-price label; every other state, null included, shows
    // the estimate label.
    text = when (appState) {
        AppState.ON_BOARD -> resources.getString(R.string.current_price_label)
        else -> resources.getString(R.string.estimated_price_label)
    }
}

@BindingAdapter("layoutTripPriceParam1")
fun View.layoutTripPriceVisibility(appState: AppState?) {
    // The price, pick-up-time label and pick-up-time views all use this same set of five states,
    // from SUMMARY through ON_BOARD.
    visibility = when (appState) {
        AppState.SUMMARY -> VISIBLE
        AppState.LOOKING_FOR_DRIVER -> VISIBLE
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        AppState.ON_BOARD -> VISIBLE
        else -> GONE
    }
}

@BindingAdapter("layoutTripTimeLabelParam1")
fun TextView.layoutTripTimeLabelBehavior(appState: AppState?) {
    // Follows the price label: the current wording applies only once on board.
    text = when (appState) {
        AppState.ON_BOARD -> resources.getString(R.string.current_time_label)
        else -> resources.getString(R.string.estimated_time_label)
    }
}

@BindingAdapter("layoutPickUpTimeLabelParam1")
fun TextView.layoutPickUpTimeLabelBehavior(appState: AppState?) {
    visibility = when (appState) {
        AppState.SUMMARY -> VISIBLE
        AppState.LOOKING_FOR_DRIVER -> VISIBLE
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        AppState.ON_BOARD -> VISIBLE
        else -> GONE
    }
}

@BindingAdapter("layoutTripPickUpTimeParam1")
fun View.layoutTripPickUpTimeBehavior(appState: AppState?) {
    visibility = when (appState) {
        AppState.SUMMARY -> VISIBLE
        AppState.LOOKING_FOR_DRIVER -> VISIBLE
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        AppState.ON_BOARD -> VISIBLE
        else -> GONE
    }
}

@BindingAdapter("layoutLocationPosition")
fun View.layoutLocationPosition(appState: AppState?) {
    // Hidden while a driver is being searched for or assigned, but shown again on board and in all
    // setting states.
    visibility = when (appState) {
        AppState.LOOKING_FOR_DRIVER -> GONE
        AppState.DRIVER_BUSY -> GONE
        AppState.WAITING_FOR_DRIVER -> GONE
        else -> VISIBLE
    }
}

@BindingAdapter("tvStatusParam1", "tvTimeArrival", "bannerWarnings")
fun TextView.statusBehavior(appState: AppState?, timeArrival: String?, bannerWarnings: String?) {
    // For example, a timeArrival of "5" yields the driver_arriving string followed by " 5 min".
    // BANNED shows the bannerWarnings text as given, and states with no status show an empty
    // string.
    text = when (appState) {
        AppState.LOOKING_FOR_DRIVER -> resources.getString(R.string.looking_for_driver)
        // Before the arrival time is known, only the arriving text is shown.
        AppState.WAITING_FOR_DRIVER -> resources.getString(R.string.driver_arriving) + (timeArrival?.let { " $it min" } ?: "")
        AppState.DRIVER_BUSY -> resources.getString(R.string.notification_driver_busy)
        AppState.ON_BOARD -> resources.getString(R.string.on_the_way)
        AppState.BANNED -> bannerWarnings
        else -> ""
    }
}

@BindingAdapter("layoutNotification")
fun View.layoutNotification(appState: AppState?) {

    // BANNED is hidden here because layout4 shows the banned status instead. A null state is
    // shown, as in layout3.
    visibility = when (appState) {
        null -> VISIBLE
        AppState.BANNED -> GONE
        AppState.LOOKING_FOR_DRIVER -> VISIBLE
        AppState.DRIVER_BUSY -> VISIBLE
        AppState.WAITING_FOR_DRIVER -> VISIBLE
        AppState.ON_BOARD -> VISIBLE
        else -> GONE
    }
}


@BindingAdapter("pbView")
fun View.progressBar(appState: AppState?) {
    // The progress bar appears only during the driver search; every other state, null included,
    // hides it.
    visibility = when (appState) {
        AppState.LOOKING_FOR_DRIVER -> VISIBLE
        else -> GONE
    }
}

@BindingAdapter("promoView", "promoApply")
fun View.promotion(appState: AppState?, promoApply: Boolean) {
    // Visibility follows promoApply alone; the appState argument is not read.
    visibility = when (promoApply) {
        true -> VISIBLE
        else -> GONE
    }
}

@BindingAdapter("promoOffView", "promoOffApply")
fun View.promotionOff(appState: AppState?, promoApply: Boolean) {
    // Starts as the inverse of promotion, so exactly one of the two promo views is shown for a
    // given flag.
    visibility = when (promoApply) {
        true -> GONE
        else -> VISIBLE
    }
    // This check comes after the flag is applied so that ON_BOARD hides the view even when
    // promoApply is false. Moving it above the when would let the flag undo it.
    if (appState == AppState.ON_BOARD) {
        visibility = GONE
    }
}
