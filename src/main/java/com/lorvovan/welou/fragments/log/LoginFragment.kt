/*
 * Collects a phone number on a login screen and posts it to the login endpoint along with device
 * details and the origin coordinates from the shared view model. onCreate gets the view model and
 * the web service, onCreateView shows the activity toolbar with back navigation, and the continue
 * button calls login once the phone passes validation. The asynchronous reply is copied into the
 * view model by saveData before moving to code verification, so later screens read the login
 * result from there. login depends on onCreate and the view having run first.
 */
package com.lorvovan.welou.fragments.log

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.dialogs.SendCodeMethod
import com.lorvovan.welou.models.CellData
import com.lorvovan.welou.models.Client
import com.lorvovan.welou.models.Location
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment: Fragment() {
    private lateinit var toolbar: Toolbar
    lateinit var appViewModel: AppViewModel
    lateinit var phone: String
    lateinit var versionApp: String
    lateinit var versionAndroid: String
    lateinit var tm: TelephonyManager
    lateinit var service: WebService

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the host activity gives every fragment of that activity the same AppViewModel
        // instance; the !! throws if the fragment is not attached.
        appViewModel = ViewModelProviders.of(activity!!).get(AppViewModel::class.java)

        try {
            service = RestClient().retrofitInstance
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error de conexi\u00f3n, intente de nuevo", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_log_login, container, false)

        // The toolbar lives in the activity layout, not in this fragment's view; the !! throws if
        // the activity or the toolbar is missing.
        toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.visibility = View.VISIBLE
        // The back arrow pops the fragment back stack, returning to whichever screen added this
        // one.
        toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }
        activity?.title = resources.getString(R.string.back)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // When Utils.invalidPhone returns true, the click ends here and no request is sent.
            if  (Utils.invalidPhone(requireView().findViewById<EditText>(R.id.et_phone))) {
                return@setOnClickListener
            }
            login()
        }
    }

    private fun showChangeMethodDialog() {
        activity?.supportFragmentManager?.let { SendCodeMethod().show(it, "SendCodeMethod") }
    }

    // call web api
    private fun login() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
        // Below Android 10 (API 29) the identifier comes from getDeviceIMEI; from API 29 on it is
        // the fixed text "not_available". For example, SDK_INT 28 reads the device, while 29 sends
        // "not_available". toString turns a null result into "null".
        val idDevice = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) getDeviceIMEI().toString() else "not_available"
        versionAndroid = Build.VERSION.SDK_INT.toString()
        // If the activity is gone, the safe calls yield null and toString produces the text
        // "null".
        versionApp = activity?.packageManager?.getPackageInfo(activity?.packageName, 0)?.versionName.toString() // get version
        // Declared var because onResponse reassigns it with the server's reply.
        var postLogin: Client?

        postLogin = Client(
            _id = "",
            phone = phone,
            cell_data = CellData(
                imei = idDevice,
                os = "Android ${versionAndroid}",
                model = Build.MODEL,
                app = versionApp
            ),
            location = Location(
                coordinates = listOf(
                    appViewModel.coordinates_origin.value?.longitude, appViewModel.coordinates_origin.value?.latitude
                )
            )
        )

        // The Client sent has an empty _id, and its Location lists longitude before latitude; both
        // values are null while coordinates_origin has no value.
        val call = service.LoginUser(Constants.applicationName, postLogin)
        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(object : Callback<Client>{
            override fun onResponse(call: Call<Client>?, response: Response<Client>?) {
                // The callback may arrive after the user has gone back, with nothing left to do.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // A non-2xx reply has a null body: nothing is saved and the user stays here.
                postLogin = response?.body()
                if (postLogin == null) {
                    Toast.makeText(context, "Error de conexi\u00f3n, Intenta de nuevo", Toast.LENGTH_LONG).show()
                    return
                }

                saveData(postLogin) // keep the response in the view model
                // addToBackStack lets the toolbar back arrow return from verification to this
                // screen.
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fragment_container, VerifyCodeFragment.newInstance())
                    ?.addToBackStack(null)
                    ?.commit()
            }

            override fun onFailure(call: Call<Client>, t: Throwable) {
                // Same guard as in onResponse, since the failure may also arrive after the view is
                // destroyed.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (t is SocketTimeoutException) {
                    // a timeout still proceeds to code verification
                    fragmentManager?.beginTransaction()
                        ?.replace(R.id.fragment_container, VerifyCodeFragment.newInstance())
                        ?.addToBackStack(null)
                        ?.commit()
                } else {
                    t.printStackTrace()
                    Toast.makeText(context, "Error de conexi\u00f3n, Intenta de nuevo", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    // device IMEI, falling back to the Android ID
    fun getDeviceIMEI(): String? {
        tm = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // On API 26 and above tm.imei is read, with null replaced by an empty string; below API 26
        // the value starts empty.
        var idDevice: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) (if (tm.imei != null) tm.imei else "") else ""
        // An empty value from either branch falls back to the ANDROID_ID secure setting.
        if (idDevice!!.isEmpty())
            idDevice = Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
        return idDevice
    }

    // save response in the view model
    fun saveData(postLogin: Client?) {
        // Every field is assigned, so a field the response lacks becomes null in the view model
        // and replaces any earlier value.
        appViewModel._id.value = postLogin?._id
        appViewModel.reg_city.value = postLogin?.reg_city
        appViewModel.cur_city.value = postLogin?.cur_city
        appViewModel.phone.value = postLogin?.phone
        appViewModel.secret.value = postLogin?.secret
    }
}
