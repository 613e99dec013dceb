package com.lorvovan.welou.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.profile.ProfileFragment

/**
 * Hosts ProfileFragment under the toolbar; the fragment sets the title and the back action.
 */
class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ProfileFragment.newInstance()).commit()
        }
    }
}
