/*
 * Shows a modal dialog with the disconnect layout, built with AlertDialog against the host
 * activity; touching outside it does not close it.
 */
package com.lorvovan.welou.fragments.map

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorvovan.welou.R

class DisconnectFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Without a host activity there is nothing to build the dialog on, so the method throws
        // IllegalStateException.
        return activity?.let {

            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            builder.setView(inflater.inflate(R.layout.fragment_disconnect, null))
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog
        } ?: throw IllegalStateException("Activity cannot be null")
    }

}
