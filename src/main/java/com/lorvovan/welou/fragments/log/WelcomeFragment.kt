/*
 * Shows the welcome screen with the activity toolbar hidden, and swaps in LoginFragment when the
 * login button is pressed.
 */
package com.lorvovan.welou.fragments.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.lorvovan.welou.R

class WelcomeFragment : Fragment() {

            companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_log_welcome, container, false)
        // The toolbar belongs to the activity, so hiding it here lasts until another fragment
        // shows it, as RegisterFragment does.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = GONE
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoginFragment replaces whatever is in fragment_container; no back-stack entry is added.
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
                fragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.fragment_container, LoginFragment.newInstance())
                    ?.commit()
        }
    }
}
