/*
 * Callback pair that reports a received SMS code or a failure.
 */
package com.lorvovan.welou.interfaces

interface SmsListener {
    fun onSuccess(code: String)
    fun onError()
}
