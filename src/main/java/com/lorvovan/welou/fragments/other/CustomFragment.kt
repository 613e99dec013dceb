/*
 * Base fragment with helpers that toggle loader views found in the host activity's layout, not the
 * fragment's own; both throw NullPointerException when no activity is attached.
 */
package com.lorvovan.welou.fragments.other

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.lorvovan.welou.R

open class CustomFragment : Fragment() {

    // Loader methods
    protected fun displayLoader(newLoaderState: Boolean){
        if (activity == null)
            throw NullPointerException()

        val progressLayout: RelativeLayout = activity!!.findViewById(R.id.layout_loader)
        progressLayout.visibility = if(newLoaderState) View.VISIBLE else View.GONE
    }

    /**
     * Affects only the ProgressBar with id loader, not the layout_loader container that
     * displayLoader toggles.
     */
    protected fun hideLoader(){
        if (activity == null)
            throw NullPointerException()

        val progressBar: ProgressBar = activity!!.findViewById(R.id.loader)
        progressBar.visibility = View.GONE
    }
}
