/*
 * Dialog fragment that lists the entries of the method_code array and reports the tapped index to
 * its host activity, which must implement SendCodeMethodListener.
 */
package com.lorvovan.welou.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.lorvovan.welou.R

class SendCodeMethod : DialogFragment() {

    internal lateinit var listener: SendCodeMethodListener

    interface SendCodeMethodListener {
        fun onListItemClick(dialog: DialogFragment, which: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        activity?.let {
            val builder = AlertDialog.Builder(it)
            // The value of which is the zero-based position of the tapped entry in the array.
            builder.setTitle("Método")
                    .setItems(R.array.method_code) { _, which -> listener.onListItemClick(this@SendCodeMethod, which) }
            // Create the AlertDialog object and return it
            return builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // that carries the original message.
            listener = context as SendCodeMethodListener
        } catch (e: ClassCastException) {
            throw ClassCastException(e.toString())
        }
    }
}
