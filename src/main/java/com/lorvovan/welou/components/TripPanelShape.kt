/*
 * Measures where each trip-panel section sits on screen and turns the current app state into a
 * panel size. initialize reads global rects and view heights, so it only gives real values after
 * layout has run; before that, every offset stays 0. getHeight maps a state to the top offset of
 * the section that should be visible. getSize subtracts that offset from the screen height to get
 * the fully expanded size.
 */
package com.lorvovan.welou.components

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.viewmodel.AppViewModel

class TripPanelShape(private val mapActivity: MapActivity) {
   private var topPanel0 =0
   private var topPanel1 =0
   private var topPanel2 =0
   private var topPanel3 =0
   private var heightPanel =0

   val  appViewModel :AppViewModel= ViewModelProviders.of(mapActivity).get(AppViewModel::class.java)

   fun initialize() {
       val rect = Rect()

       val layoutTopBtn =mapActivity.findViewById<View>(R.id.layout_5_top_btn)
       val topBtnHeight = layoutTopBtn.height

       mapActivity.findViewById<View>(R.id.layout_0_trip_drop_off).getGlobalVisibleRect(rect)
       // Offsets are measured down to the top button bar, e.g. rect.top 900 and topBtnHeight 100
       // give 800.
       topPanel0= rect.top-topBtnHeight
       mapActivity.findViewById<View>(R.id.layout_1_trip_pick_up).getGlobalVisibleRect(rect)
       topPanel1= rect.top-topBtnHeight
       mapActivity.findViewById<View>(R.id.layout_2_trip_detail).getGlobalVisibleRect(rect)
       topPanel2= rect.top-topBtnHeight
       mapActivity.findViewById<View>(R.id.layout_3_driver_info).getGlobalVisibleRect(rect)
       topPanel3=rect.top-topBtnHeight
       val layoutStatus =mapActivity.findViewById<View>(R.id.layout_4_status)
       heightPanel= layoutStatus.height

    }


    /**
     * A null or unlisted state gives 0, which makes getSize expand to the full screen height.
     */
    fun getHeight(appState : AppState?):Int {
        return when(appState) {
            AppState.SETTING_PICK_UP,AppState.UPDATING_DROP_OFF -> topPanel0
            AppState.SETTING_DROP_OFF -> topPanel1
            AppState.SUMMARY -> topPanel2
            // Subtracting the status-section height leaves room for that section above the panel.
            AppState.LOOKING_FOR_DRIVER -> topPanel2- heightPanel
            AppState.WAITING_FOR_DRIVER,AppState.ON_BOARD -> topPanel3 - heightPanel
            else -> 0

        }

    }


    // Interpolates between the collapsed height (220dp) and the full panel height by the slide offset
    fun getSize(slidingOffset: Float?=null): Int {
        val maxPanelHeight = Resources.getSystem().displayMetrics.heightPixels-getHeight(appViewModel.state)
        val minPanelHeight = Resources.getSystem().displayMetrics.density * 220
       // With no offset given, the panel's current state snaps the value to 1 when expanded and to
       // 0 otherwise.
       val offset = slidingOffset ?: if (mapActivity.slidingUpPanelLayout.panelState==
               SlidingUpPanelLayout.PanelState.EXPANDED)1f else 0f

        // E.g. heightPixels 2000, getHeight 800 and density 3 give max 1200 and min 660; offset
        // 0.5 gives 540*0.5+660 = 930.
        return ((maxPanelHeight-minPanelHeight)*offset+minPanelHeight).toInt()
    }
}
