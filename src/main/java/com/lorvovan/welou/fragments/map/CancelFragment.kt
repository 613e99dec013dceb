/*
 * Shows a panel that asks whether to cancel the current request, sharing the activity-scoped
 * AppViewModel with the map screen. While its view exists, it watches appState to pick the status
 * text. Its confirm button asks the map fragment's trip socket to cancel, and only a true result
 * sets the state back to SETTING_DROP_OFF and removes the panel. The other button removes the
 * panel and leaves the state unchanged. The view model and activity are taken in onCreateView, so
 * the click handlers set in onViewCreated can rely on them.
 */
package com.lorvovan.welou.fragments.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.viewmodel.AppViewModel

class CancelFragment : Fragment() {
    private lateinit var appViewModel: AppViewModel
    private lateinit var mapActivity: MapActivity
    private lateinit var txtStatusCancel: TextView

    companion object {
        fun newInstance(): CancelFragment {
            return CancelFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_map_cancel, container, false)

        this.mapActivity = activity as MapActivity
        // Scoped to the activity, so this is the same instance the map fragments read and write;
        // the !! requires the fragment to be attached.
        this.appViewModel = ViewModelProviders.of(this.activity!!).get(AppViewModel::class.java)
        this.txtStatusCancel = view.findViewById(R.id.txt_status_cancel)

        // Bound to this fragment's view, so updates stop when the dialog is removed.
        this.appViewModel.appState.observe(
            viewLifecycleOwner,
            Observer<AppState> {
                this.updateCancel(it)
            }

        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // cancelWelo returns a Boolean; on false the panel stays open and the app state is
            // unchanged.
            if (mapActivity.mapFragment.tripSocket.cancelWelo(mapActivity)) {
                this.appViewModel.state = AppState.SETTING_DROP_OFF
                fragmentManager?.beginTransaction()?.remove(this)?.commit()
            }
        }

        this.requireView().findViewById<Button>(R.id.btn_no_cancel).setOnClickListener {
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    /**
     * Only the two waiting states set text; any other state leaves the previous text, so until one
     * of them arrives the layout's own text shows.
     */
    private fun updateCancel(appState: AppState) {
        when (appState) {
            AppState.LOOKING_FOR_DRIVER -> {
                this.txtStatusCancel.text = context?.getString(R.string.search_driver)
            }
            AppState.WAITING_FOR_DRIVER -> {
                this.txtStatusCancel.text = context?.getString(R.string.estimated_time_message)
            }
            else -> {}
        }
    }
}
