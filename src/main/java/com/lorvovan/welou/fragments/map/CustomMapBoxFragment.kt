package com.lorvovan.welou.fragments.map

/**
 * Padding values shared by the map icon placement code.
 */
const val LOCATION_COMPONENT_ICON_PADDING = 20
const val HOVERING_MARKER_ICON_PADDING = 30
