/*
 * Mutable data holder pairing a required Point location with a Viewport.
 */
package com.lorvovan.welou.models.atlas

data class Geometry (
    var location: Point,
    var viewport: Viewport
)
