/*
 * One latitude and longitude pair, with value equality from the data class.
 */
package com.lorvovan.welou.models.api

data class Bound(var lat:Double, var lng:Double)
