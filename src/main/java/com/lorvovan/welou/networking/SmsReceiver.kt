/*
 * Receives SMS Retriever broadcasts and hands the first four-digit run of the message to the
 * listener bound through the companion object, or reports an error when the text holds no such
 * run. That listener is shared by every instance, so bindListener must run before a broadcast
 * arrives.
 */
package com.lorvovan.welou.networking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.lorvovan.welou.interfaces.SmsListener

class SmsReceiver : BroadcastReceiver() {

    /**
     * Matches the first four consecutive digits, so a message containing 123456 yields 1234.
     */
    private val codePattern = Regex("(\\d{4})")

    companion object {

        private lateinit var smsListener: SmsListener

        fun bindListener(smsListener: SmsListener) {
            this.smsListener = smsListener
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            val smsRetrieverStatus: Status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status

            // Any status other than SUCCESS is ignored and the listener is not called.
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val messageReceived = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    val code = codePattern.find(messageReceived)

                    if (code != null)
                        smsListener.onSuccess(code.value)
                    else
                        smsListener.onError()
                }
            }
        }
    }
}
