/*
 * Coordinate list whose default holds a single null element, so it is not empty.
 */
package com.lorvovan.welou.models

class Location(var coordinates: List<Double?> = listOf(null))
