/*
 * Reuses the container layout but fills only its toolbar: unlike ContainerActivity, it places no
 * fragment in the container.
 */
package com.lorvovan.welou.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.lorvovan.welou.R

/**
 * Terms and conditions screen: the toolbar with its title; back closes it.
 */
class TermsAndConditionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.terms_and_conditions)
        // This listener replaces the toolbar's default up handling, so up returns to whichever
        // screen started this one.
        toolbar.setNavigationOnClickListener { finish() }
    }
}
