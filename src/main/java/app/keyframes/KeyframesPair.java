/*
 * Groups four final tracks for the x and y axes: a pair of integer keyframe tracks and a pair of
 * float tracks, all set once in the constructor.
 */
package app.keyframes;

public class KeyframesPair {
    public final IntegerKeyframes xKeyframes;
    public final IntegerKeyframes yKeyframes;

    public final FloatKeyframes xValue;
    public final FloatKeyframes yValue;

    public KeyframesPair(IntegerKeyframes xKeyframes, IntegerKeyframes yKeyframes, FloatKeyframes xValue, FloatKeyframes yValue) {
        this.xKeyframes = xKeyframes;
        this.yKeyframes = yKeyframes;
        this.xValue = xValue;
        this.yValue = yValue;
    }
}
