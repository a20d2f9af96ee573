/*
 * Cubic easing curves that move a value from begin by change over duration.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

public class Cubic
        implements Easing {
    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        // Normalises time to time/duration and scales change by its cube; time 1, duration 2 gives
        // begin + change*0.125.
        return begin + change * (time /= duration) * time * time;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return begin + change * ((time = time / duration - 1) * time * time + 1);
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is counted in half-durations: below 1 a cube rises to change/2, then the second
        // half mirrors it up to change.
        if ((time /= duration / 2) < 1) {
            return change / 2 * time * time * time + begin;
        }
        return change / 2 * ((time -= 2) * time * time + 2) + begin;
    }
}
