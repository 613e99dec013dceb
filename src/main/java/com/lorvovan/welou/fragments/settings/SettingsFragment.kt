/*
 * Settings screen that shows the signed-in client's profile and offers logout. onCreateView builds
 * the Retrofit service and data-binding view, sets the activity title and makes toolbar navigation
 * finish the activity. onViewCreated reads the stored token into the view model, requests the
 * profile and, on success, copies it into the view model's client bound to the layout and loads
 * the photo. Logout blanks the stored token and restarts at SplashActivity, finishing the task's
 * other activities.
 */
package com.lorvovan.welou.fragments.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.SplashActivity
import com.lorvovan.welou.databinding.FragmentSettingsBinding
import com.lorvovan.welou.models.api.ClientProfile
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsFragment : Fragment() {

    private lateinit var appViewModel: AppViewModel
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var service: WebService
    private lateinit var profilePhoto: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so token and client here are not the host activity's view
        // model.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        // Init Retrofit
        try {
            // A failure here is only logged and toasted; getDataProfile still calls service
            // afterwards.
            service = RestClient().retrofitInstance
        } catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings,
            container,
            false
        )
        val view: View = binding.root

        // Search for toolbar in parent's activity
        val toolbar: Toolbar? = activity?.findViewById(R.id.toolbar)
        // Configure toolbar
        activity?.title = resources.getString(R.string.settings)

        // Navigation finishes the whole host activity rather than popping a fragment.
        toolbar?.setNavigationOnClickListener{
            activity?.finish()
        }

        return view
    }

    /**
     * getDataProfile runs before profilePhoto is assigned; this works because the enqueued
     * callback is delivered later on the main thread, after this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Call profile data
        getDataProfile()

        // Find photo view
        requireView().findViewById<CircularImageView>(R.id.img_user_photo).apply {
            profilePhoto = this
        }

        // Find button
        requireView().findViewById<Button>(R.id.btn_logOut).apply{
            setOnClickListener {
                logOut()
            }
        }
    }

    /**
     * Shows the progress bar, loads the token, then sends an asynchronous profile request whose
     * callbacks hide the bar again.
     */
    fun getDataProfile(){
        // Show progress bar
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        // Getting token
        getToken()

        // Make request for profile data
        // Sends an empty token after logout or first run, since getToken defaults to "". The `!!`
        // throws if the activity was null and nothing was stored.
        service.GetProfile("JWT ${appViewModel.token.value!!}", Constants.applicationName).enqueue(object :
            Callback<ClientProfile> {
            override fun onFailure(call: Call<ClientProfile>, t: Throwable) {
                // A user who has left the screen has nothing left to update.
                if (view == null) return
                // Hide progress bar
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                t.printStackTrace()
                Toast.makeText(context, "Error al traer datos", Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ClientProfile>, response: Response<ClientProfile>) {
                if (view == null) return
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.GONE
                // A non-successful HTTP status only hides the progress bar, with no message.
                if(response.isSuccessful){
                    // body()!! throws if a successful response carries no body.
                    loadingData(response.body()!!)
                }
            }
        })
    }

    /**
     * Leaves the token null when no activity is attached; otherwise the stored value, or "" when
     * nothing was saved.
     */
    fun getToken(){
        val sharedPref: SharedPreferences? = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        appViewModel.token.value = sharedPref?.getString("token", "")
    }

    fun loadingData(profile: ClientProfile){
        // Fields are copied into the existing client object, then binding.client is set below so
        // the layout picks up the new values.
        appViewModel.client.f_name = profile.f_name
        appViewModel.client.l_name = profile.l_name
        appViewModel.client.phone = profile.phone
        appViewModel.client.email = profile.email

        // An empty photo string falls back to a fixed default image URL; in both branches the
        // error drawable appears if loading fails.
        if (profile.photo != "") {
            Picasso.with(context)
                .load(profile.photo)
                .error(R.drawable.ic_default_photo)
                .into(profilePhoto)
        } else {
            // Load icon
            Picasso.with(context)
                .load("https://assets.example/clients/default.jpeg")
                .error(R.drawable.ic_default_photo)
                .into(profilePhoto)
        }

        binding.client = appViewModel.client
    }

    /**
     * Overwrites the token with "" rather than removing it, so getToken later reads the same "" as
     * on a first run.
     */
    private fun logOut(){
        // Showing progress bar
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        // Get preferences object
        val editor: SharedPreferences.Editor? = activity?.getSharedPreferences(
            "credentials",
            Context.MODE_PRIVATE
        )?.edit()

        // Insert empty values
        editor?.putString("token", "")
        // Apply changes
        editor?.apply()

        // Going back to login
        goToLogin()
    }

    private fun goToLogin(){
        // hide progress bar
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // Go to login
        val intent: Intent = Intent(activity, SplashActivity::class.java)
        this.startActivity(intent)
        // Finishes this activity and those below it in the task, so Back cannot return to the
        // signed-in screens.
        activity?.finishAffinity()
    }

    companion object {

        fun newInstance() = SettingsFragment()
    }
}
