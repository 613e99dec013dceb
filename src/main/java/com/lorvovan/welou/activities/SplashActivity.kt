/*
 * Plays a splash animation, then checks the stored token with the server and decides which screen
 * comes next. onCreate sets up the view model and web service, starts the animations and reads the
 * saved token into appViewModel.token. Navigation starts only when the logo animation ends. A
 * successful check with activity "MapActivity" saves the profile and opens the map.
 * "RegisterActivity" shows a registration fragment inside this activity. An unsuccessful check
 * goes to LogActivity, and a network failure routes only on whether a token is stored.
 */
package com.lorvovan.welou.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.log.RegisterFragment
import com.lorvovan.welou.models.Client
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.viewmodel.AppViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    /**
     * Shared between getData, which writes the token, and the animation callback, which reads it
     * for the server check.
     */
    lateinit var appViewModel: AppViewModel
    /**
     * Reassigned in each navigation branch just before startActivity.
     */
    lateinit var myIntent: Intent
    lateinit var service: WebService
    private lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        //init retrofit
        try {
            // A failure here prints the stack trace and shows a long toast, and the activity keeps
            // running.
            service = RestClient().retrofitInstance
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }

        toolbar = findViewById(R.id.toolbar)

        // startAnimation only registers the listener, so getData, which runs right after it, has
        // set the token before the animation-end callback can read it.
        startAnimation()
        getData()
    }

    private fun startAnimation() {
        // The background scales in on its own; only the logo animation has a listener that drives
        // navigation.
        val backgorundAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in)
        val imgBackground = findViewById<ImageView>(R.id.img_background)
        imgBackground.startAnimation(backgorundAnim)
        val logoAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out)
        logoAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // The token check starts here, so the splash stays visible for at least the length of
            // the logo animation.
            override fun onAnimationEnd(animation: Animation) {

                // The header is "JWT " plus the stored token; with nothing stored, getData leaves
                // "" and the header is just "JWT ".
                service.VerifyToken("JWT " + appViewModel.token.value!!, Constants.applicationName)
                        .enqueue(object : Callback<Client> {
                            override fun onResponse(call: Call<Client>, response: Response<Client>) {
                                if (response.isSuccessful) {
                                    val post = response.body()

                                    // With success true, the activity string picks the route; any
                                    // other value matches no branch and leaves the splash on
                                    // screen.
                                    if (post!!.success!!) {
                                        when (post.activity) {
                                            "MapActivity" -> {
                                                myIntent = Intent(this@SplashActivity, MapActivity::class.java)
                                                // Writes the profile fields to the credentials file
                                                // before MapActivity starts.
                                                updateData(post)
                                                startActivity(myIntent)
                                                // Map switches use no transition, while switches to
                                                // the login screen fade.
                                                overridePendingTransition(0, 0)
                                                // finish drops the splash from the back stack, so
                                                // Back does not return to it.
                                                finish()
                                            }
                                            "RegisterActivity" -> {
                                                // Registration stays in this activity: the splash
                                                // layout is hidden, the register container and
                                                // toolbar are shown, and the activity is not
                                                // finished.
                                                findViewById<ConstraintLayout>(R.id.splash_layout).visibility = View.GONE

                                                findViewById<ConstraintLayout>(R.id.register_container).visibility = View.VISIBLE

                                                toolbar.visibility = View.VISIBLE
                                                supportFragmentManager.beginTransaction().replace(R.id.splash_register_container, RegisterFragment.newInstance()).commit()
                                            }
                                        }
                                    } else {
                                        // The server answered but reported success false, so the
                                        // user is sent to log in.
                                        myIntent = Intent(this@SplashActivity, LogActivity::class.java)
                                        startActivity(myIntent)
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                        finish()
                                    }
                                } else {
                                    // A non-2xx response takes the same login path as success
                                    // false.
                                    myIntent = Intent(this@SplashActivity, LogActivity::class.java)
                                    startActivity(myIntent)
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                    finish()
                                }
                            }

                            // No response arrived, so routing rests on the stored token alone: ""
                            // gives a toast and the login screen, while a token such as "abc"
                            // opens the map without any server check.
                            override fun onFailure(call: Call<Client>, t: Throwable) {

                                if (appViewModel.token.value == null || appViewModel.token.value == "") {
                                    Toast.makeText(this@SplashActivity, "Token no valido, Favor de loguearse", Toast.LENGTH_LONG).show()
                                    myIntent = Intent(this@SplashActivity, LogActivity::class.java)
                                    startActivity(myIntent)
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                    finish()
                                } else {
                                    myIntent = Intent(this@SplashActivity, MapActivity::class.java)
                                    startActivity(myIntent)
                                    overridePendingTransition(0, 0)
                                    finish()
                                }
                            }
                        })
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        val logoImage = findViewById<ImageView>(R.id.img_logo)
        logoImage.startAnimation(logoAnim)
    }

    /*LEER TOKEN GUARDADO*/
    fun getData() {
        // Private "credentials" file, the same one updateData writes to.
        val sharedPref = getSharedPreferences(
                "credentials", Context.MODE_PRIVATE)
        // A missing "token" key yields the default "".
        appViewModel.token.value = sharedPref?.getString("token", "")
    }

    /*GUARDAR DATOS DE AUTENTICACIÓN*/

    fun updateData(c: Client) {
        // Writes four profile fields beside the stored token and leaves the token unchanged.
        val sharedPref = getSharedPreferences(
                "credentials", Context.MODE_PRIVATE) ?: return
        with(sharedPref.edit()) {
            putString("f_name", c.f_name)
            putString("l_name", c.l_name)
            putString("phone", c.phone)
            putString("photo", c.photo)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            apply()
        }
    }
}
