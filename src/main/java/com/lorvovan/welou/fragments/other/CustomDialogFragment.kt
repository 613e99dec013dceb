/*
 * Base fragment for dialog-like screens: a touch listener on the outer container_layout compares
 * each touch's raw screen position with the visible rectangle of content_layout and calls the
 * subclass's cancel() when the touch falls outside it. Every touch is consumed, and cancel() fires
 * at most once per view.
 */
package com.lorvovan.welou.fragments.other

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.lorvovan.welou.R

abstract class CustomDialogFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val containerDialog: ConstraintLayout = view.findViewById(R.id.container_layout)
        containerDialog.setOnTouchListener(object: View.OnTouchListener{
            // Stays true until the first outside touch, so later outside touches do nothing.
            var firstTouch = true
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                if(firstTouch){
                    val dialog: ConstraintLayout = view.findViewById(R.id.content_layout)
                    val rectView = Rect()
                    // Global visible rect is in screen coordinates, matching rawX/rawY rather than
                    // view-local x/y.
                    dialog.getGlobalVisibleRect(rectView)
                    if(!rectView.contains(event.rawX.toInt(), event.rawY.toInt())){
                        cancel()
                        firstTouch = false
                    }
                }
                return true
            }
        })
    }

    abstract fun cancel()
}
