package app.keyframes;

import animation.BaseKeyframeAnimation;
import animation.IntegerKeyframeAnimation;
import value.Keyframe;

import java.util.List;

/**
 * Integer keyframes animated as integers; every created animation receives this same list
 * reference.
 */
public class IntegerKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
