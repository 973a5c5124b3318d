package app.keyframes;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Keyframes of GradientColor animated into GradientColor; every created animation receives this
 * same list reference.
 */
public class ColorKeyframes extends BaseAnimatableValue<GradientColor, GradientColor> {
    public ColorKeyframes(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation<GradientColor, GradientColor> createAnimation() {
        return new GradientColorKeyframeAnimation(keyframes);
    }
}
