/*
 * Float keyframes whose createAnimation hands the stored list to a new FloatKeyframeAnimation.
 */
package app.keyframes;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class FloatKeyframes extends BaseAnimatableValue<Float, Float> {

    /**
     * Package-private default with one keyframe holding 0f, so isStatic is true.
     */
    FloatKeyframes() {
        super(0f);
    }

    public FloatKeyframes(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
