/*
 * Bounds an area by its northeast and southwest corner points, both required.
 */
package com.lorvovan.welou.models.atlas

data class Viewport(
    var northeast: Point,
    var southwest: Point
)
