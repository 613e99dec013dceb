package com.lorvovan.welou.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.lorvovan.welou.R
import com.lorvovan.welou.adapters.AtlasAdapter
import com.lorvovan.welou.fragments.map.TripPanelFragment
import com.lorvovan.welou.interfaces.OnPlaceListener
import com.lorvovan.welou.models.atlas.Places
import com.lorvovan.welou.models.atlas.Prediction
import com.lorvovan.welou.models.atlas.Predictions
import com.lorvovan.welou.networking.AtlasService
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Place search screen that the trip panel opens for a pick-up or a drop-off: a search field and a
 * list of places under the toolbar; back closes it. The list shows the places host's predictions
 * for the typed text, then the client's recent places. A tapped place is looked up and returned
 * as "name" and "latLng" ([lat, lng]) with RESULT_OK. While the field holds text, a button opens the
 * Places SDK's autocomplete for when no listed place fits.
 */
class AtlasActivity : AppCompatActivity(), OnPlaceListener {

    private lateinit var atlasService: AtlasService
    private lateinit var service: WebService
    private lateinit var adapter: AtlasAdapter

    /**
     * Sent with every predictions and place request; it holds whichever token arrived last.
     */
    private var googleToken = ""
    private var recentPlaces: List<Prediction> = emptyList()
    private var predictions: List<Prediction> = emptyList()
    // Only the latest request may fill the list, so an older one is cancelled when the text changes.
    private var predictionsCall: Call<Predictions>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_atlas)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // With no "request" extra this counts as a pick-up; only REQUEST_DROP_OFF selects the
        // destination list.
        val dropOff = intent.getIntExtra("request", TripPanelFragment.REQUEST_PICK_UP) == TripPanelFragment.REQUEST_DROP_OFF
        // The same type goes to the recent-places request and to the adapter, so both describe the
        // same end of the trip.
        val type = if (dropOff) "dest" else "org"
        // The trip panel's session token serves until the places host gives one.
        googleToken = intent.getStringExtra("googleToken") ?: ""

        val restClient = RestClient()
        atlasService = restClient.atlasInstance
        service = restClient.retrofitInstance

        adapter = AtlasAdapter(this)
        adapter.type = type
        val rvPlaces = findViewById<RecyclerView>(R.id.rv_places)
        rvPlaces.layoutManager = LinearLayoutManager(this)
        rvPlaces.adapter = adapter

        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint = getString(if (dropOff) R.string.destination else R.string.default_origin)
        val btnGoogleSearch = findViewById<Button>(R.id.btn_google_search)
        btnGoogleSearch.setOnClickListener { openGoogleSearch() }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only text count as empty, which hides the button and
                // clears predictions without a request.
                val input = s.toString().trim()
                btnGoogleSearch.visibility = if (input.isEmpty()) View.GONE else View.VISIBLE
                getPredictions(input)
            }
        })

        // Both requests start at once; text typed before the host's token arrives is sent with the
        // trip panel's token.
        getGoogleToken()
        getRecentPlaces(type)
    }

    private fun getGoogleToken() {
        atlasService.googleToken().enqueue(object : Callback<Places> {
            override fun onResponse(call: Call<Places>, response: Response<Places>) {
                // An absent or empty token keeps the one already held.
                response.body()?.googleToken?.takeIf { it.isNotEmpty() }?.let { googleToken = it }
            }

            override fun onFailure(call: Call<Places>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    private fun getRecentPlaces(type: String) {
        val token = getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("token", "")
        service.recentPlaces("JWT $token", Constants.applicationName, type).enqueue(object : Callback<Predictions> {
            override fun onResponse(call: Call<Predictions>, response: Response<Predictions>) {
                // Null entries are dropped; a body-less response leaves only predictions on
                // screen.
                recentPlaces = response.body()?.predictions?.filterNotNull() ?: emptyList()
                showPlaces()
            }

            override fun onFailure(call: Call<Predictions>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    private fun getPredictions(input: String) {
        // Cancel before the empty check, so a late response for older text cannot refill a list
        // just cleared.
        predictionsCall?.cancel()
        predictionsCall = null
        if (input.isEmpty()) {
            predictions = emptyList()
            showPlaces()
            return
        }

        // The token is read when the request is built, not when the text first changed.
        val call = atlasService.predictions(Predictions(input, googleToken))
        predictionsCall = call
        call.enqueue(object : Callback<Predictions> {
            override fun onResponse(call: Call<Predictions>, response: Response<Predictions>) {
                // A response without a body clears the predictions rather than keeping the older
                // ones.
                predictions = response.body()?.predictions?.filterNotNull() ?: emptyList()
                showPlaces()
            }

            override fun onFailure(call: Call<Predictions>, t: Throwable) {
                // A cancelled request fails on purpose when newer text replaces it, so it shows no
                // toast.
                if (call.isCanceled) return
                t.printStackTrace()
                Toast.makeText(this@AtlasActivity, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Predictions come first, and distinctBy keeps the first row per id; predictions [a, b] and
     * recent [b, c] give [a, b, c].
     */
    private fun showPlaces() {
        // A new list, never the old one changed, so the adapter can work out the changed rows.
        adapter.items = (predictions + recentPlaces).distinctBy { it.id }
        // Each list shows from its first row, so no prediction is left above the rows in sight.
        findViewById<RecyclerView>(R.id.rv_places).scrollToPosition(0)
    }

    override fun onPlaceClick(prediction: Prediction) {
        atlasService.place(Places(prediction.place_id, googleToken)).enqueue(object : Callback<Places> {
            override fun onResponse(call: Call<Places>, response: Response<Places>) {
                val result = response.body()?.result
                // With no result the screen stays open so another place can be tapped.
                if (result == null) {
                    Utils.displaySnackBar(findViewById(R.id.rv_places), this@AtlasActivity, getString(R.string.no_direction))
                    return
                }
                returnPlace(result.name, result.geometry.location.lat, result.geometry.location.lng)
            }

            override fun onFailure(call: Call<Places>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(this@AtlasActivity, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * name may be null; latLng always has two entries, for example [19.4, -99.1].
     */
    private fun returnPlace(name: String?, lat: Double, lng: Double) {
        val data = Intent()
        data.putExtra("name", name)
        data.putExtra("latLng", doubleArrayOf(lat, lng))
        setResult(RESULT_OK, data)
        finish()
    }

    override fun openGoogleSearch() {
        // Only NAME and LAT_LNG are requested, the two fields returnPlace reads.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, listOf(Place.Field.NAME, Place.Field.LAT_LNG)).build(this)
        startActivityForResult(intent, REQUEST_GOOGLE_SEARCH)
    }

    /** The autocomplete's place goes back to the map as a listed one would; its error goes back as it came; a cancel keeps the search open. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no data the screen stays open whatever the result code.
        if (requestCode != REQUEST_GOOGLE_SEARCH || data == null) return

        if (resultCode == RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data)
            // LAT_LNG was among the requested fields; !! throws if the place still lacks it.
            returnPlace(place.name, place.latLng!!.latitude, place.latLng!!.longitude)
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            // The error intent goes back unchanged, so the caller can read the autocomplete status
            // from it.
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        /**
         * Tells the autocomplete's result apart in onActivityResult.
         */
        const val REQUEST_GOOGLE_SEARCH = 1
    }
}
