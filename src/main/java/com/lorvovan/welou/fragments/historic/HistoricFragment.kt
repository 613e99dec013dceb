/*
 * Shows a trip history fetched from the web service in a list and sends a tapped trip to either a
 * summary or a rating screen. onCreateView inflates the layout, sets the title and toolbar action,
 * and obtains the view model and the service. onViewCreated then prepares the list and calls
 * TripHistoric. TripHistoric loads the saved token through getToken, shows a spinner and makes an
 * asynchronous request whose callback hides the spinner and attaches an adapter that reports taps
 * back to onTripClick.
 */
package com.lorvovan.welou.fragments.historic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvovan.welou.R
import com.lorvovan.welou.adapters.TripRecyclerViewAdapter
import com.lorvovan.welou.interfaces.OnTripListener
import com.lorvovan.welou.models.api.ClientHistoryTrip
import com.lorvovan.welou.models.api.ClientHistoryTripParent
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoricFragment : Fragment(), OnTripListener {
    companion object {
        fun newInstance() = HistoricFragment()
    }

    /**
     * Carries the token from getToken to TripHistoric. It is assigned in onCreateView, so it is
     * set before onViewCreated runs.
     */
    lateinit var appViewModel: AppViewModel
    /**
     * Assigned in onCreateView and first used when onViewCreated triggers TripHistoric.
     */
    lateinit var service: WebService

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val views = inflater.inflate(R.layout.fragment_historic, container, false)

        activity?.setTitle(resources.getString(R.string.history))


        // The toolbar belongs to the host activity, so its navigation button closes the whole
        // activity rather than popping this fragment.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.finish()
            }
        })

        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the activity.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)

        try {
            service = RestClient().retrofitInstance

        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }

        return views
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvTrip = requireView().findViewById<RecyclerView>(R.id.rv_trip_list)
        // Only the layout manager is set here; the adapter is attached once the history response
        // arrives.
        rvTrip.layoutManager = LinearLayoutManager(context)
        TripHistoric()
    }

    override fun onTripClick(trip: ClientHistoryTrip) {
        // A driver score with stars set and nonzero, for example 4, opens the summary. A null
        // score or 0 opens the rating screen instead. Both paths add to the back stack, so Back
        // returns to this list.
        if (trip.score?.driver?.stars != null && trip.score?.driver?.stars != 0) {
            fragmentManager?.beginTransaction()?.replace(
                R.id.fragment_container,
                TripSummaryFragment.newInstance(trip)
            )?.addToBackStack(null)?.commit()
        } else {
            /* Navigate to RatingFragment */
            fragmentManager?.beginTransaction()?.replace(
                R.id.fragment_container,
                RatingFragment.newInstance(trip)
            )?.addToBackStack(null)?.commit()
        }
    }

    private fun TripHistoric() {

        val loading = requireView().findViewById<ProgressBar>(R.id.progressBar)
        loading.visibility = View.VISIBLE
        // getToken must run first because the next line reads the stored value. With no saved
        // token, the empty-string default yields just "JWT ".
        getToken()
        val token = "JWT " + appViewModel.token.value!!



        service.GetHistoryTrip(
            token,
            Constants.applicationName
        ).enqueue(object : Callback<ClientHistoryTripParent> {
            // Retrofit on Android delivers this on the main thread. A response that is not
            // successful only hides the spinner, with no message.
            override fun onResponse(
                call: Call<ClientHistoryTripParent>,
                response: Response<ClientHistoryTripParent>
            ) {
                // A user who has left the screen has no list left to fill.
                if (view == null) return
                loading.visibility = View.GONE
                if (response.isSuccessful) {
                    val trips = response.body()?.trips
                    // The list is looked up again because the earlier reference was local to
                    // onViewCreated.
                    val rvTrip = requireView().findViewById<RecyclerView>(R.id.rv_trip_list)
                    rvTrip.adapter = TripRecyclerViewAdapter(
                        trips!!,
                        this@HistoricFragment
                    )
                }
            }

            override fun onFailure(call: Call<ClientHistoryTripParent>, t: Throwable) {
                // Same guard as onResponse, so nothing touches a destroyed view.
                if (view == null) return
                loading.visibility = View.GONE
                t.printStackTrace()
                Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG)
                    .show()
            }
        })
    }

    /**
     * Copies the "token" entry from the private "credentials" preferences into the view model's
     * LiveData.
     */
    fun getToken() {
        val prefs =
            activity?.getSharedPreferences("credentials", AppCompatActivity.MODE_PRIVATE)
        appViewModel.token.value = prefs?.getString("token", "")
    }
}
