/*
 * Shows the summary of a past trip. newInstance stores the trip in the arguments bundle under
 * "TRIP", and onCreateView reads it back, inflates the data-binding layout, titles the activity
 * with the trip date and makes the toolbar's navigation pop the back stack. onViewCreated then
 * sets up the embedded star rating as read-only, loads the driver photo and hands the trip to the
 * binding. A button opens an email chooser for reporting a forgotten item.
 */
package com.lorvovan.welou.fragments.historic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.FragmentHistoricTripSummaryBinding
import com.lorvovan.welou.fragments.other.StarRatingFragment
import com.lorvovan.welou.models.api.ClientHistoryTrip
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.viewmodel.AppViewModel

class TripSummaryFragment : Fragment() {

    private lateinit var starRatingFragment: StarRatingFragment


    private lateinit var appViewmodel: AppViewModel
    private lateinit var binding: FragmentHistoricTripSummaryBinding
    private lateinit var trip: ClientHistoryTrip
    private var service: WebService? = null
    private lateinit var PhotoDriver: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_historic_trip_summary, container, false)
        val view = binding.root

        // Needs the arguments set by newInstance; the !! throws if the fragment was made without
        // them, and the cast fails if "TRIP" holds another type.
        trip = arguments!!.getSerializable("TRIP") as ClientHistoryTrip

        appViewmodel = ViewModelProviders.of(this).get(AppViewModel::class.java)

        // A failure building the client is caught and shown as a long toast, leaving service null
        // instead of stopping the screen.
        try {
            service = RestClient().retrofitInstance
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }

        activity?.title = trip.date

        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // Handle navigation icon press
            fragmentManager?.popBackStack()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment is declared in this layout, so it exists only once the view is
        // created; the cast fails if that id holds another fragment type.
        starRatingFragment = childFragmentManager.findFragmentById(R.id.fragment_star_rating) as StarRatingFragment
        starRatingFragment.isClickable(false)
        // The null-safe chain passes null when the trip has no score or no driver rating.
        starRatingFragment.setTripScore(trip.score?.driver?.stars)

        view.findViewById<Button>(R.id.btn_forget_article).apply {
            this.setOnClickListener {
                forgetArticle()
            }
        }

        PhotoDriver = view.findViewById(R.id.img_driver_photo)

        // Only an empty string picks the fixed default image; a null photo also differs from ""
        // and takes this branch, and a failed load shows the error drawable.
        if (trip.driver?.photo != "") {
            Picasso.with(context)
                    .load(trip.driver?.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(PhotoDriver)
        } else {
            Picasso.with(context)
                    .load("https://storage.example/clients/default.jpeg")
                    .error(R.drawable.ic_default_photo)
                    .into(PhotoDriver)
        }
        binding.trip = trip

    }


    companion object {
        fun newInstance(trip: ClientHistoryTrip): TripSummaryFragment {
            val fragment = TripSummaryFragment()

            val args = Bundle()
            // The key must match the one read in onCreateView; arguments survive fragment
            // recreation, unlike constructor parameters.
            args.putSerializable("TRIP", trip)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Builds a send intent with the support address, a subject and a body prompt, then lets the
     * user pick a mail app.
     */
    private fun forgetArticle() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("soporte@correo.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Olvidé un artículo")
        intent.putExtra(Intent.EXTRA_TEXT, "Describa los detalles de su viaje")
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        intent.setType("message/rfc822")
        startActivity(Intent.createChooser(intent, "Elija un cliente de correo :"))
    }

}
