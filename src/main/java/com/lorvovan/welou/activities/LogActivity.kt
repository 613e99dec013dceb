package com.lorvovan.welou.activities

import android.location.Location
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.location.LocationCallback
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.dialogs.SendCodeMethod
import com.lorvovan.welou.fragments.log.WelcomeFragment
import com.lorvovan.welou.listeners.LoginLocationCallback
import com.lorvovan.welou.viewmodel.AppViewModel

/**
 * Log screen: hosts the welcome, login, verify-code and register fragments, and keeps the device
 * position in the view model for the login request.
 */
class LogActivity : CustomLocationActivity(), SendCodeMethod.SendCodeMethodListener {

    lateinit var appViewModel: AppViewModel

    /**
     * Built once with this activity; the base class requests and removes updates with this same
     * instance.
     */
    override var locationCallback: LocationCallback = LoginLocationCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_log)
        // Scoped to this activity, so it survives rotation along with the stored position.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            // Only on first creation; otherwise the restored fragment stays.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, WelcomeFragment.newInstance()).commit()
        }
    }

    /**
     * Called by LoginLocationCallback; LoginFragment sends the last position with the login.
     */
    fun setCoordinatesOrigin(location: Location) {
        // postValue works from any thread; if several positions arrive before the main thread
        // applies them, only the last is kept.
        appViewModel.coordinates_origin.postValue(LatLng(location.latitude, location.longitude))
    }

    // The send-code method dialog is never shown (LoginFragment.showChangeMethodDialog has no caller).
    override fun onListItemClick(dialog: DialogFragment, which: Int) {}
}
