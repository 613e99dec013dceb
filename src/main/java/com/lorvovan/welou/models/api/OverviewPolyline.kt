/*
 * Wraps the polyline points as one required string, with no default.
 */
package com.lorvovan.welou.models.api

data class OverviewPolyline(
        var points: String
)
