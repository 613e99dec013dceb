// Stand-in for the Mapbox Maps SDK for Android (TransitionOptions): the style transition settings,
// kept by Style.setTransition; nothing is animated.
package com.mapbox.mapboxsdk.style.layers;

public class TransitionOptions {

    private final long duration;
    private final long delay;
    private final boolean enablePlacementTransitions;

    public TransitionOptions(long duration, long delay, boolean enablePlacementTransitions) {
        this.duration = duration;
        this.delay = delay;
        this.enablePlacementTransitions = enablePlacementTransitions;
    }

    @Override
    public String toString() {
        return "TransitionOptions{duration=" + duration + ", delay=" + delay
                + ", enablePlacementTransitions=" + enablePlacementTransitions + "}";
    }
}
