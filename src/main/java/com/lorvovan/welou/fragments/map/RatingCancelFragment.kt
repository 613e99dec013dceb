/*
 * Shows a dialog after a cancellation where the user may type a comment, sharing the
 * activity-scoped AppViewModel taken in onCreateView. Both the cancel text and the send button
 * close it through cancel(). That method removes the fragment and returns the app state to
 * SETTING_DROP_OFF.
 */
package com.lorvovan.welou.fragments.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.fragments.other.CustomDialogFragment
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.viewmodel.AppViewModel

class RatingCancelFragment : CustomDialogFragment() {

    private var comment: String? = null
    private val listReason: ArrayList<Int> = arrayListOf()
    private lateinit var appViewModel: AppViewModel
    private lateinit var mapActivity: MapActivity

    companion object {
        fun newInstance(): RatingCancelFragment {
            return RatingCancelFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_map_rating_cancel, container, false)
        this.appViewModel = ViewModelProviders.of(this.activity!!).get(AppViewModel::class.java)
        this.mapActivity = activity as MapActivity

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancel()
        }

        this.requireView().findViewById<Button>(R.id.btn_send_comment).setOnClickListener {
            // Empty text leaves comment null; otherwise the typed text is stored before the dialog
            // closes.
            if (requireView().findViewById<EditText>(R.id.et_custom_comment).text.toString().isNotEmpty()) {
                this.comment = requireView().findViewById<EditText>(R.id.et_custom_comment).text.toString()
            }

            cancel()

        }


    }

    /**
     * Overrides the base dialog's cancel so that closing removes this fragment through the
     * fragment manager and then sets the state back to SETTING_DROP_OFF.
     */
    override fun cancel() {
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
        this.appViewModel.state = AppState.SETTING_DROP_OFF
    }

}
