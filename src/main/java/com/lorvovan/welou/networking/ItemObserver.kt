/*
 * Treats each single result as a Retrofit Response and passes an unsuccessful HTTP status to
 * onError as an UnknownError.
 */
package com.lorvovan.welou.networking

import io.reactivex.observers.DisposableSingleObserver
import retrofit2.Response

class ItemObserver<T> : DisposableSingleObserver<T>() {

    override fun onSuccess(response: T) {
        if (!(response as Response<*>).isSuccessful)
            this.onError(UnknownError())
    }

    override fun onError(e: Throwable) {

    }
}
