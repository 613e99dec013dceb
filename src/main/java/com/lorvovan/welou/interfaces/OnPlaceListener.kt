/*
 * Callbacks for picking a place prediction or opening a Google search instead.
 */
package com.lorvovan.welou.interfaces

import com.lorvovan.welou.models.atlas.Prediction

interface OnPlaceListener {
    fun onPlaceClick(prediction: Prediction)
    fun openGoogleSearch()
}
