/*
 * Two-state connection flag, held as observable data by the app status model.
 */
package com.lorvovan.welou.models

enum class Connection {
    CONNECTED, DISCONNECTED
}
