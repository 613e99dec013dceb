/*
 * Registers a new user from a first name, last name and email, then moves the app to the map
 * screen. onCreateView binds the activity-scoped AppViewModel, loads the saved token into it and
 * builds the Retrofit service. The continue button runs registerUser, which validates the form and
 * enqueues the request. A successful response copies the server's names and email into the view
 * model. After a one-second delay, a fade-in splash plays before MapActivity starts and the host
 * activity finishes.
 */
package com.lorvovan.welou.fragments.log

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.fragments.other.CustomFragment
import com.lorvovan.welou.models.api.RegisterClient
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterFragment : CustomFragment() {

    lateinit var service:WebService
    lateinit var appViewModel: AppViewModel
    private lateinit var toolbar: Toolbar

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_log_register, container, false)
        // The view model is scoped to the activity, so other fragments of this activity share the
        // same client and token; it must be assigned before getData, which writes into it.
        appViewModel = ViewModelProviders.of(activity!!).get(AppViewModel::class.java)
        getData()
        // A failure while building the client only shows a toast; the fragment view is still
        // returned.
        try {
            service = RestClient().retrofitInstance
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }
        //Call toolbar
        toolbar = activity?.findViewById(R.id.toolbar) as Toolbar
        // The shared activity toolbar is shown here with a back title and hidden again in
        // openMapActivity.
        toolbar.visibility = VISIBLE
        activity?.title = this.resources.getString(R.string.back)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            registerUser()
        }
    }

    fun registerUser() {
        val firstName: EditText = requireView().findViewById(R.id.et_first_name)
        val lastName: EditText = requireView().findViewById(R.id.et_last_name)
        val email: EditText = requireView().findViewById(R.id.et_email)
        val term: CheckBox = requireView().findViewById(R.id.cb_term)
        // The checks run in order and the first one that fails ends the method, so nothing is sent
        // until all three fields and the terms box pass; only the checkbox failure shows a message
        // here.
        if (Utils.emptyForm(firstName)) return
        if (Utils.emptyForm(lastName)) return
        if (Utils.emptyForm(email)) return
        if (Utils.invalidCheckBox(term)) {
            Utils.displaySnackBar(view!!, requireContext(), resources.getString(R.string.ask_to_accept_term))
            return
        }

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE

        // The typed names are stored before the request, so the view model keeps them even if the
        // request fails.
        appViewModel.client.f_name = firstName.text.toString()
        appViewModel.client.l_name = lastName.text.toString()
        var post: RegisterClient? = null
        post = RegisterClient(
            appViewModel.client.f_name,
            appViewModel.client.l_name,
            email.text.toString()
        )

        // The saved token is prefixed with "JWT " and sent with Constants.applicationName; enqueue
        // runs the call asynchronously, so this method returns while the spinner is still visible.
        service.RegisterUser("JWT " +appViewModel.token.value!! , Constants.applicationName, post).enqueue(object: Callback<RegisterClient>{
            override fun onResponse(
                call: Call<RegisterClient>,
                response: Response<RegisterClient>
            ) {
                // The callback arrives on the main thread, possibly after the user has left this
                // screen, which then has nothing left to update.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    GONE
                // A non-successful HTTP response only hides the spinner, with no message, leaving
                // the user on the form.
                if (response.isSuccessful) {
                    post = response.body()
                    // The names and email returned by the server are kept in the view model.
                    loadDatasProfile(post!!)
                    goToMap()
                }
            }

            override fun onFailure(call: Call<RegisterClient>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    GONE
                t.printStackTrace()
                Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * This replaces the names typed on the form with the server's values and also sets the email,
     * which registerUser does not store itself.
     */
    private fun loadDatasProfile(post: RegisterClient) {
        appViewModel.client.f_name = post.f_name
        appViewModel.client.l_name = post.l_name
        appViewModel.client.email = post.email
    }

    private fun goToMap() {
        // The keyboard is hidden at once, and the map opens one second later.
        Handler().postDelayed({
            openMapActivity()
        }, 1000)
        view?.let { Utils.hideKeyboardFrom(requireContext(), it) }
    }

    private fun openMapActivity() {
        // Hide toolbar
        toolbar.visibility = GONE
        requireView().findViewById<Button>(R.id.btn_continue).visibility = GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_page_register).visibility = GONE
        requireView().findViewById<ConstraintLayout>(R.id.splash_layout_register).visibility = VISIBLE
        val animFadeIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)

        animFadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}

            // The switch happens only when the fade ends; the extras carry the server's names set
            // by loadDatasProfile, and phone is passed as the view model currently holds it.
            override fun onAnimationEnd(animation: Animation?) {
                // Set Status to true
                Constants.isConnected = true
                val intent = Intent(activity, MapActivity::class.java).apply {
                    putExtra("f_name", appViewModel.client.f_name)
                    putExtra("l_name", appViewModel.client.l_name)
                    putExtra("phone", appViewModel.client.phone)
                }
                startActivity(intent)
                // Passing 0, 0 turns off the transition animation so the splash cuts straight to
                // the map; finish then closes this activity.
                activity!!.overridePendingTransition(0, 0)
                activity!!.finish()
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.splash_layout_register).startAnimation(animFadeIn);

    }

    /**
     * This reads the "token" entry from the private "credentials" preferences into
     * appViewModel.token, which registerUser later unwraps with !!.
     */
    fun getData() {
        val preferences: SharedPreferences? = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        appViewModel.token.value = preferences?.getString("token", "")
    }

}
