/*
 * Shows one finished trip from the client's history and lets the user send a star score with an
 * optional comment. Callers pass the trip through newInstance, which stores it in the arguments
 * bundle. onCreateView reads the trip back, builds the binding, the view model and the REST
 * service, and sets up the toolbar. onViewCreated loads the driver photo, binds the trip, finds
 * the child star-rating fragment and wires the send button. Sending loads the saved token into the
 * view model through getToken, posts a TripFeedback, and pops the back stack once the server
 * accepts it.
 */
package com.lorvovan.welou.fragments.historic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.FragmentHistoricRatingBinding
import com.lorvovan.welou.fragments.other.StarRatingFragment
import com.lorvovan.welou.models.api.ClientHistoryTrip
import com.lorvovan.welou.models.api.TripFeedback
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Response

class RatingFragment : Fragment() {

    private lateinit var binding: FragmentHistoricRatingBinding
    private lateinit var starRatingFragment: StarRatingFragment
    private lateinit var trip: ClientHistoryTrip
    private lateinit var PhotoDriver: ImageView
    private lateinit var service: WebService
    private lateinit var appViewmodel: AppViewModel

    companion object{
        /**
         * onCreateView reads the trip from the "TRIP" argument with non-null assertions and a
         * cast, so an instance built without this factory throws as soon as its view is created.
         */
        fun newInstance(trip: ClientHistoryTrip): RatingFragment{
            val fragment = RatingFragment()
            val bundle = Bundle()
            bundle.putSerializable("TRIP", trip)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_historic_rating,container,false)
        val rootView = binding.root
        // The view model is scoped to this fragment, so its token holds only what getToken last
        // wrote for this instance.
        appViewmodel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        // If building the Retrofit instance throws, the stack trace is printed and a
        // connection-error toast is shown, with no retry here.
        try {
            service = RestClient().retrofitInstance
        }catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(context,"Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }
        // The key has to match the one written in newInstance, and the stored value has to be a
        // ClientHistoryTrip for the cast to succeed.
        trip = arguments!!.getSerializable("TRIP")!! as ClientHistoryTrip
        activity?.title = trip.date
        // The toolbar belongs to the hosting activity, so this replaces its navigation handler,
        // and tapping back pops this fragment off the back stack.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The comment field is only revealed by tapping this label. If the user never opens or
        // fills it, its text is sent as an empty comment.
        view.findViewById<TextView>(R.id.tv_add_comment).setOnClickListener {
            view.findViewById<TextView>(R.id.tv_add_comment).visibility = View.INVISIBLE
            view.findViewById<EditText>(R.id.et_custom_comment).visibility = View.VISIBLE
            view.findViewById<EditText>(R.id.et_custom_comment).isFocusable = true
        }
        PhotoDriver = view.findViewById(R.id.img_driver_photo)
        // An empty photo string, a null driver or a null photo falls back to a shared default
        // image, and Picasso's error drawable covers a failed load.
        if (!trip.driver?.photo.isNullOrEmpty()){
            Picasso.with(context)
                .load(trip.driver?.photo)
                .error(R.drawable.ic_default_photo)
                .into(PhotoDriver)
        }else{
            Picasso.with(context)
                .load("https://media-bucket.example/clients/default.jpeg")
                .error(R.drawable.ic_default_photo)
                .into(PhotoDriver)
        }
        binding.trip = trip
        // The star-rating child must be declared in this layout under that id, otherwise the cast
        // throws.
        starRatingFragment = (childFragmentManager.findFragmentById(R.id.fragment_star_rating) as StarRatingFragment)
        view.findViewById<Button>(R.id.btn_send_rating).setOnClickListener { sendRatingClick ->
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            val score = starRatingFragment.score
            // A score of 0 means no star was picked. The progress bar is hidden again and a
            // snackbar asks for a rating, and no request is made.
            if (score == 0){
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                Utils.displaySnackBar(sendRatingClick,context!!,getString(R.string.add_rating))
            }else{
                // getToken has to run first because the header below reads the token from the view
                // model with a non-null assertion.
                getToken()
                var tripFeedback: TripFeedback? = null
                tripFeedback = TripFeedback(trip._id,score, view.findViewById<EditText>(R.id.et_custom_comment).text.toString())
                // The Authorization value is the stored token prefixed with "JWT ", and the
                // application name from Constants is passed as the second argument.
                service.FeedBackTrip("JWT ${appViewmodel.token.value!!}",Constants.applicationName,tripFeedback).enqueue(object: retrofit2.Callback<TripFeedback>{
                    override fun onResponse(call: Call<TripFeedback>,response: Response<TripFeedback>) {
                        // This runs after the request finishes, possibly after the user has left
                        // this screen, which then has nothing left to update.
                        if (this@RatingFragment.view == null) return
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        // Only a successful status closes the screen. An unsuccessful status just
                        // hides the progress bar with no message, while network or conversion
                        // errors go to onFailure, which shows a toast.
                        if (response.isSuccessful){
                            tripFeedback = response.body()
                            closeFragment()
                        }
                    }
                    override fun onFailure(call: Call<TripFeedback>, t: Throwable) {
                        if (this@RatingFragment.view == null) return
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        t.printStackTrace()
                        Toast.makeText(context,"Error al Calificar, Intenta de nuevo", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

    /**
     * Like the toolbar handler, this pops the back stack of the fragment manager that holds this
     * fragment.
     */
    fun closeFragment(){
        fragmentManager?.popBackStack()
    }

    fun getToken(){
        // Reads "token" from the private "credentials" preferences. If the fragment has no
        // activity, the preferences lookup yields null and null is written as the token.
        val sharedPref = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        appViewmodel.token.value = sharedPref?.getString("token", "")
    }

}
