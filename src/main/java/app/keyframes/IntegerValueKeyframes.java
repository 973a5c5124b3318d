package app.keyframes;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Same types as IntegerKeyframes, and like it builds an IntegerKeyframeAnimation; the type of a
 * transform's opacity track.
 */
public class IntegerValueKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public IntegerValueKeyframes(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
