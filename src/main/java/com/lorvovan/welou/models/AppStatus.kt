/*
 * Lifecycle-scoped view model that exposes the network connection state as observable data.
 */
package com.lorvovan.welou.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppStatus : ViewModel(){
    var connection :MutableLiveData<Connection> = MutableLiveData()
}
