/*
 * Runs the main map screen. It links an activity-scoped AppViewModel to a map fragment, a
 * trip-panel fragment and a sliding panel whose touch and zoom follow the trip state. onCreate
 * first sets up Mapbox, EmojiCompat and Places, then binds the client into the layout and drawer
 * header. Last, it loads the stored profile fields and then the photos that depend on them. Panel
 * slides move the map's focal point and zoom. The back button steps back through trip states
 * before it falls through to a two-press exit, and drawer items open other screens.
 */
package com.lorvovan.welou.activities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.provider.FontRequest
import androidx.drawerlayout.widget.DrawerLayout
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.LocationCallback
import com.google.android.libraries.places.api.Places
import com.google.android.material.navigation.NavigationView
import com.mapbox.mapboxsdk.Mapbox
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.ActivityMapBinding
import com.lorvovan.welou.databinding.NavHeaderBinding
import com.lorvovan.welou.fragments.map.MapFragment
import com.lorvovan.welou.fragments.map.TripPanelFragment
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.SettingTrip
import com.lorvovan.welou.models.appEnum.SlidingUpPanelEnabble
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel
import io.socket.emitter.Emitter

/**
 * Also serves as the drawer's item listener, registered on nav_view in onCreate.
 */
class MapActivity : CustomLocationActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to this activity and survives
     * configuration changes; the panel listener, back handling and profile loading all read or
     * change trip state here.
     */
    lateinit var appViewModel: AppViewModel
    lateinit var bindingMap: ActivityMapBinding
    lateinit var mapFragment: MapFragment
    lateinit var tripPanelFragment: TripPanelFragment
    lateinit var slidingUpPanelLayout: SlidingUpPanelLayout

    /**
     * Set by the first back press at the exit stage and cleared 2000 ms later; only a second press
     * inside that window leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Assigned in onCreate only after mapFragment is found, because the listener it wraps forwards
     * location updates to that fragment.
     */
    override lateinit var locationCallback: LocationCallback
    lateinit var pendingIntent: PendingIntent

    lateinit var btnMenu: ImageView
    lateinit var imgPhoto: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LiveData delivers to this observer only once the activity is started, so
        // slidingUpPanelLayout, assigned further down in onCreate, is already set when the first
        // state arrives.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        appViewModel.appState.observe(this, Observer<AppState> {
            // Matching is by name string: a state enables touch only if SlidingUpPanelEnabble has
            // a constant with exactly the same name; otherwise touch is turned off, and the panel
            // is re-expanded either way.
            slidingUpPanelLayout.isTouchEnabled = SlidingUpPanelEnabble.values().any { enabble -> enabble.name == "$it" }
            slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        })

        // Runs before setContentView, whose layout contains the map fragment; Places below also
        // takes its context from Mapbox.getApplicationContext().
        Mapbox.getInstance(applicationContext, getString(R.string.mapbox_access_token))

        // Emoji glyphs come from a downloadable font served by the Google Play services font
        // provider, whose signing certificates are listed in the referenced array.
        EmojiCompat.init(
            FontRequestEmojiCompatConfig(
                this,
                FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "Noto Color Emoji Compat",
                    R.array.com_google_android_gms_fonts_certs
                )
            )
        )

        bindingMap = ActivityMapBinding.inflate(layoutInflater)
        // The same client object is bound to the main layout and the drawer header;
        // getPicturesProfile binds it again after getDataProfile has filled its fields.
        bindingMap.client = appViewModel.client

        val headerLayout = NavHeaderBinding.bind(bindingMap.navView.getHeaderView(0))
        headerLayout.client = appViewModel.client


        setContentView(bindingMap.root)
        // The guard keeps a recreated activity, for example after rotation, from initializing
        // Places a second time.
        if(!Places.isInitialized()){
            Places.initialize(Mapbox.getApplicationContext() , getString(R.string.google_api_key))
        }

        val appVersion = findViewById<TextView>(R.id.app_version)

        appVersion.text = "Version ${packageManager?.getPackageInfo(packageName, 0)?.versionName}"

        mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map) as MapFragment

        // Two seconds after creation, asks the map fragment's socket to check its connection; the
        // no-argument Handler posts to the looper of the creating thread, here the main thread.
        Handler().postDelayed({
            mapFragment.tripSocket.checkConnected()
        },2000)


        tripPanelFragment = supportFragmentManager.findFragmentById(R.id.fragment_trip_panel) as TripPanelFragment
        locationCallback = com.lorvovan.welou.listeners.LocationCallback(mapFragment)
        slidingUpPanelLayout = findViewById(R.id.sliding_layout)

        // Starts expanded and locked; the appState observer later unlocks touch for states that
        // allow it.
        slidingUpPanelLayout.isTouchEnabled = false
        slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        // Dragging is limited to the ll_trip view, so touches elsewhere in the panel are not
        // treated as drags.
        slidingUpPanelLayout.setDragView(R.id.ll_trip)
        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {

            override fun onPanelSlide(panel: View, slideOffset: Float) {
                slidingUpPanelLayout.requestLayout()
                // slideOffset is the library's panel position fraction and moves the map's focal
                // point as the panel opens or closes.
                mapFragment.updateFocalPoint(slideOffset)
                // Only ON_BOARD and WAITING_FOR_DRIVER change the zoom on slide.
                when (appViewModel.state) {
                    AppState.ON_BOARD -> mapFragment.zoomOnBoard(mapFragment.tripPanelShape.getSize(slideOffset))
                    AppState.WAITING_FOR_DRIVER -> {
                        if (appViewModel.driverPosition.value != null) {
                            // Prefers framing the driver against the pick-up point. Without a
                            // driver position it frames drop-off against pick-up, and with neither
                            // it leaves the zoom as is. The pick-up location is asserted non-null
                            // in both branches.
                            mapFragment.zoomTwoPoints(appViewModel.driverPosition.value!!, appViewModel.pickUpPlace.getLatLng()!!, mapFragment.tripPanelShape.getSize(slideOffset))
                        } else if (appViewModel.dropOffPlace.getLatLng() != null) {
                            mapFragment.zoomTwoPoints(appViewModel.dropOffPlace.getLatLng()!!, appViewModel.pickUpPlace.getLatLng()!!, mapFragment.tripPanelShape.getSize(slideOffset))
                        }
                    }
                    else -> {}
                }
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                slidingUpPanelLayout.requestLayout()
            }
        })

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // The drawer header is looked up again here to reach the profile link and photo views.
        val menuLayout = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val tvSeeProfile = menuLayout.findViewById<TextView>(R.id.tv_see_profile)

        imgPhoto = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById(R.id.user_photo)
        btnMenu = findViewById(R.id.btn_menu)

        // The header photo and the "see profile" text both run openProfileFragment, which closes
        // the drawer first.
        imgPhoto.setOnClickListener {
            openProfileFragment()
        }

        tvSeeProfile.setOnClickListener {
            openProfileFragment()
        }

        btnMenu.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)

        }

        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                findViewById<DrawerLayout>(R.id.drawer_layout).requestLayout()
            }

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerStateChanged(newState: Int) {}

        })

        // Builds an intent that relaunches this activity as a launcher entry, held in
        // pendingIntent.
        val intent = Intent(this, MapActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

        // Order matters: getDataProfile fills client.photo before getPicturesProfile chooses which
        // image to load.
        createNotificationChannel()
        getDataProfile()
        getPicturesProfile()


    }

    /**
     * Priority order: clear the drop-off search flag, close an open drawer, step back from a trip
     * state, and only then run the two-press exit.
     */
    override fun onBackPressed() {

        appViewModel.dropOffSearch.value = false

        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerVisible(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            return
        }

        when (appViewModel.state) {
            AppState.UPDATING_DROP_OFF -> {
                // Puts the earlier drop-off back and returns to the state recorded before
                // UPDATING_DROP_OFF.
                appViewModel.dropOffPlace.restore()
                appViewModel.state = appViewModel.appStateHistory.previous
                return
            }
            AppState.RATING_CANCEL -> {
                // Rating screens are found by tag and removed only while visible; either way the
                // state goes back to SETTING_DROP_OFF.
                val fragment = supportFragmentManager.findFragmentByTag("RATING_CANCEL")
                if (fragment != null && fragment.isVisible) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
                appViewModel.state = AppState.SETTING_DROP_OFF
                return
            }
            AppState.RATING_DRIVER -> {
                val fragment = supportFragmentManager.findFragmentByTag("RATING_DRIVER")
                if (fragment != null && fragment.isVisible) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
                appViewModel.state = AppState.SETTING_DROP_OFF
                return
            }
            AppState.SUMMARY -> {
                appViewModel.state = AppState.SETTING_DROP_OFF
                return
            }
            AppState.SETTING_PICK_UP -> {
                // Leaving pick-up selection clears the chosen pick-up before returning to drop-off
                // selection.
                appViewModel.pickUpPlace.reset()
                appViewModel.state = AppState.SETTING_DROP_OFF
                return
            }
            else -> {}
        }

        if (doubleBackToExitPressedOnce) {
            // On the second press, a state named in SettingTrip finishes through the default back
            // handling; any other state moves the task to the background and keeps the activity
            // alive.
            if (SettingTrip.values().any { it.name == "${appViewModel.state}" }) super.onBackPressed() else moveTaskToBack(true)
            return
        }

        this.doubleBackToExitPressedOnce = true
        // The first press also taps btn_focus programmatically, and a snackbar asks the user to
        // press again.
        findViewById<ImageView>(R.id.btn_focus).callOnClick()

        Utils.displaySnackBar(
            findViewById<ConstraintLayout>(R.id.root_layout),
            this,
            "Presiona nuevamente para salir"
        )

        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Each branch stores its target via setIntent, and startActivity(intent) reads it back through
     * the activity's intent property; unknown ids return false before anything starts or the
     * drawer closes.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.nav_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                setIntent(intent)
            }
            R.id.nav_help -> {
                val intent = Intent(this, HelpActivity::class.java)
                setIntent(intent)
                }


            R.id.nav_terms_and_conditions -> {
                val intent = Intent(this, TermsAndConditionsActivity::class.java)
                setIntent(intent)
            }
            R.id.nav_history -> {
                val intent = Intent(this, HistoricActivity::class.java)
                setIntent(intent)
            }
            else -> return false

        }
        startActivity(intent)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)

        return true
    }

        /**
         * Socket.IO listener; socket callbacks can arrive off the main thread, so it moves to the
         * UI thread before logging.
         */
        val onConnection = Emitter.Listener {
            runOnUiThread {
                Log.d("SOCKET", "Conectado al socket")
            }
        }



    /**
     * Loads the same image into the menu button and the drawer photo. A failed load shows
     * ic_default_photo, and the empty-photo branch also shows it as a placeholder while the fixed
     * default URL loads.
     */
    private fun getPicturesProfile () {

        // photo is "" when the preference was never stored, because getDataProfile defaults
        // missing keys to "".
        if (appViewModel.client.photo != ""){
            Picasso.with(this)
                    .load(appViewModel.client.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(btnMenu)

            Picasso.with(this)
                    .load(appViewModel.client.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(imgPhoto)
        } else {
            Picasso.with(this)
                    .load("https://storage.example/clients/default.jpeg")
                    .placeholder(R.drawable.ic_default_photo)
                    .error(R.drawable.ic_default_photo)
                    .into(btnMenu)

            Picasso.with(this)
                    .load("https://storage.example/clients/default.jpeg")
                    .placeholder(R.drawable.ic_default_photo)
                    .error(R.drawable.ic_default_photo)
                    .into(imgPhoto)
        }

        // Binding the client again pushes the fields loaded by getDataProfile into the layout.
        bindingMap.client = appViewModel.client

    }

    private fun createNotificationChannel(){
        // Notification channels exist only from API 26; creating a channel with an id that already
        // exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "chanel"
            val notificationChannelId = "chanel-l-id"
            val description = "A testing chanel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(notificationChannelId, name, importance).apply {
                this.description = description
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

        }
    }

    private fun openProfileFragment() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    /**
     * Reads four profile fields from the private "credentials" preferences into the shared client
     * object; a missing key yields an empty string.
     */
    private fun getDataProfile(){
        val sharedPreferences = getSharedPreferences("credentials", Context.MODE_PRIVATE)
        appViewModel.client.f_name = "${sharedPreferences?.getString("f_name", "")}"
        appViewModel.client.l_name = "${sharedPreferences?.getString("l_name", "")}"
        appViewModel.client.phone = "${sharedPreferences?.getString("phone", "")}"
        appViewModel.client.photo = "${sharedPreferences?.getString("photo", "")}"

    }

    override fun onResume() {
        super.onResume()
    }

}
