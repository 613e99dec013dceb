/*
 * Pairs two Bound coordinates, compared by value as a data class.
 */
package com.lorvovan.welou.models.api

data class Bounds(var ne:Bound, var sw:Bound)
