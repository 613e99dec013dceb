/*
 * Shows a dialog where the user gives the trip held in the shared view model a star score and an
 * optional comment, with the driver's photo on top, then sends them to the web service.
 * onCreateView sets up the activity-scoped AppViewModel and the Retrofit service, and
 * onViewCreated then wires the buttons, so the click handlers rely on both being set. The send
 * button reads the score from a child StarRatingFragment, builds a TripFeedback and enqueues the
 * request. Cancelling, or a reply whose operation flag is true, removes the fragment and sets the
 * shared state to SETTING_DROP_OFF.
 */
package com.lorvovan.welou.fragments.map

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

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.FragmentMapRatingBinding
import com.lorvovan.welou.fragments.other.CustomDialogFragment
import com.lorvovan.welou.fragments.other.StarRatingFragment
import com.lorvovan.welou.models.api.TripFeedback
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RatingFragment : CustomDialogFragment() {
  private lateinit var service: WebService
  private lateinit var appViewModel: AppViewModel
  private lateinit var photoDriver: ImageView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The view model is scoped to the activity, so trip, driver, token and state are the same
    // objects other fragments of that activity see.
    appViewModel = ViewModelProviders.of(activity!!).get(AppViewModel::class.java)
    val binding: FragmentMapRatingBinding = DataBindingUtil.inflate(
      inflater,
      R.layout.fragment_map_rating,
      container,
      false
    )
    val view: View = binding.root
    // The binding receives the view model so expressions in the layout can read it directly.
    binding.appViewModel = appViewModel

    try {
      service = RestClient().retrofitInstance
    } catch (e: Exception) {
      e.printStackTrace()
      Toast.makeText(
        context,
        "Error de conexión, intente de nuevo",
        Toast.LENGTH_LONG
      ).show()
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<TextView>(R.id.et_cancel).setOnClickListener {
      cancel()
    }
    photoDriver = requireView().findViewById(R.id.img_driver_photo)
    // Runs after photoDriver is assigned, since loadPictureDriver writes into that view.
    loadPictureDriver()
    requireView().findViewById<TextView>(R.id.tv_add_comment).setOnClickListener {
      // The comment link is swapped for the text field, and it stays hidden for the rest of the
      // dialog's life.
      requireView().findViewById<TextView>(R.id.tv_add_comment).visibility = View.INVISIBLE
      requireView().findViewById<EditText>(R.id.et_custom_comment).visibility = View.VISIBLE
      requireView().findViewById<EditText>(R.id.et_custom_comment).isFocusable = true
    }
    // The child fragment is found once, but its score is read on each click, so the latest
    // selection is sent.
    val starRatingFragment: StarRatingFragment =
      childFragmentManager.findFragmentById(R.id.fragment_star_rating) as StarRatingFragment
    requireView().findViewById<Button>(R.id.btn_send_rating).setOnClickListener {
      requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
      // A score of 0 means no star was picked, so the request is not sent, the progress bar is
      // hidden again and the user is asked to rate first.
      val ratingValue: Int = starRatingFragment.score
      if (ratingValue == 0) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Utils.displaySnackBar(it, context!!, getString(R.string.add_rating))
      } else {
        var tripFeedback: TripFeedback? = null
        // The comment field's text is sent whether or not the user ever revealed the field.
        tripFeedback = TripFeedback(
          appViewModel.trip.value?.id!!,
          ratingValue,
          requireView().findViewById<EditText>(R.id.et_custom_comment).text.toString()
        )
        // The token from the view model is sent with a "JWT " prefix, together with the
        // application name from Constants.
        service.QualificationStars(
          "JWT " + appViewModel.token.value!!,
          Constants.applicationName,
          tripFeedback
        )
          .enqueue(object : Callback<TripFeedback> {
            override fun onResponse(
              call: Call<TripFeedback>?,
              response: Response<TripFeedback>?
            ) {
              // These callbacks run after the request returns; a dialog already closed by then
              // has nothing left to update.
              if (this@RatingFragment.view == null) return
              requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.GONE
              if (response?.isSuccessful!!) {
                // The reply body replaces the local feedback, and only its operation flag decides
                // whether the dialog closes; a successful reply without that flag hides the
                // progress bar and leaves the dialog open with no message.
                tripFeedback = response!!.body()
                if (tripFeedback?.operation == true) {
                  closeFragment()
                  // The clicked send button is the view passed for hiding the keyboard.
                  Utils.hideKeyboardFrom(context!!, it)
                  Toast.makeText(context, "Guardado con éxito!", Toast.LENGTH_LONG).show()
                }
              } else {
                Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
              }
            }

            override fun onFailure(
              call: Call<TripFeedback>,
              t: Throwable
            ) {
              if (this@RatingFragment.view == null) return
              requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.GONE
              t.printStackTrace()
              // On failure the dialog stays open, so the user can press send again with the same
              // score and comment.
              Utils.hideKeyboardFrom(context!!, it)
              Toast.makeText(
                context,
                "Error de conexión, Intenta de nuevo",
                Toast.LENGTH_LONG
              ).show()
            }
          })
      }
    }
  }

  fun loadPictureDriver() {
    // An empty string, a null driver or a null photo uses the default image URL.
    if (!appViewModel.driver.value?.photo.isNullOrEmpty()) {
      // If the photo fails to load, Picasso shows the bundled default drawable.
      Picasso.with(context).load(appViewModel.driver.value?.photo)
        .error(R.drawable.ic_default_photo)
        .into(photoDriver)
    } else {
      Picasso.with(context)
        .load("https://media-bucket.example/clients/default.jpeg")
        .placeholder(R.drawable.ic_default_photo)
        .error(R.drawable.ic_default_photo)
        .into(photoDriver)
    }
  }

  /**
   * Cancelling closes the dialog the same way as a confirmed save, with no request sent.
   */
  override fun cancel() {
    closeFragment()
  }

  internal fun closeFragment() {
    // If there is no fragment manager, nothing is removed, but the state below is still set.
    fragmentManager?.beginTransaction()?.remove(this)?.commit()
    // Changing the shared state lets other observers of the view model move on to the drop-off
    // step.
    appViewModel.state = AppState.SETTING_DROP_OFF
  }

  companion object {
    fun newInstance(): RatingFragment {
      return RatingFragment()
    }
  }

}
