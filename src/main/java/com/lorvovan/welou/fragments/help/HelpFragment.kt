/*
 * Help screen with two buttons that hand work to other apps. One opens an email to support with a
 * preset subject and body, and the other starts a phone call to a support number. The fragment
 * also sets the host activity's title, and its toolbar's navigation button finishes that activity.
 */
package com.lorvovan.welou.fragments.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.lorvovan.welou.R

class HelpFragment : Fragment() {

    companion object {
        fun newInstance() = HelpFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_help, container, false)

        val toolbar: Toolbar? = activity?.findViewById(R.id.toolbar)
        activity?.title = resources.getString(R.string.help)
        // This finishes the whole host activity, not just this fragment.
        toolbar?.setNavigationOnClickListener { activity?.finish() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_call_support).setOnClickListener {
            callSupport()
        }

        requireView().findViewById<Button>(R.id.btn_send_email_support).setOnClickListener {
            sendEmailSupport()
        }
    }

    private fun sendEmailSupport() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "soporte@helpdesk.example", null))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Necesito ayuda")
            intent.putExtra(Intent.EXTRA_TEXT, "Tengo el siguiente problema...")
            // A chooser lets the user pick the mail app, and any exception while starting it shows
            // an error toast instead.
            startActivity(Intent.createChooser(intent, "Enviando Correo..."))
        } catch (e: Exception) {
            Toast.makeText(context, "Error al enviar correo", Toast.LENGTH_LONG).show()
        }
    }

    private fun callSupport() {
        val phoneNumber = "5550001234"
        try {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it
            // startActivity throws a SecurityException, which the catch turns into a toast.
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phoneNumber")
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Error al llamar", Toast.LENGTH_LONG).show()
        }
    }
}
