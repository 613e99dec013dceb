/*
 * Shows a screen with a single accept button; tapping it removes the fragment and sets the
 * activity-scoped AppViewModel's state to SETTING_DROP_OFF, the same step RatingFragment takes
 * when it closes.
 */
package com.lorvovan.welou.fragments.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.lorvovan.welou.R
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.viewmodel.AppViewModel

class ValidCityFragment : Fragment() {
  private lateinit var appViewModel: AppViewModel

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view: View? = inflater.inflate(R.layout.fragment_map_valid_city, container, false)
    // The view model is taken from the activity, so the state set on close is the one every other
    // fragment of that activity shares.
    appViewModel = ViewModelProviders.of(activity!!).get(AppViewModel::class.java)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<Button>(R.id.btn_accept).setOnClickListener {
      closeFragment()
    }
  }

  private fun closeFragment() {
    fragmentManager?.beginTransaction()?.remove(this)?.commit()
    appViewModel.state = AppState.SETTING_DROP_OFF
  }

  companion object {
    fun newInstance(): ValidCityFragment {
      return ValidCityFragment()
    }
  }
}
