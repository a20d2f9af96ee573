/*
 * Declares three easing curves that map elapsed time to a value moving from begin toward begin
 * plus change.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

public interface Easing {

    // Equation signature: (time, beginning value, change, duration)

    public double easeIn(double time, double begin, double change, double duration);

    public double easeOut(double time, double begin, double change, double duration);

    public double easeInOut(double time, double begin, double change, double duration);

}
