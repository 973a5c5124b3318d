package app.keyframes;

import animation.BaseKeyframeAnimation;
import animation.ColorKeyframeAnimation;
import model.ColorValue;
import value.Keyframe;

import java.util.List;

/**
 * Keyframes of ColorValue animated into ColorValue; every created animation receives this same
 * list reference.
 */
public class ColorKeyframes extends BaseAnimatableValue<ColorValue, ColorValue> {
    public ColorKeyframes(List<Keyframe<ColorValue>> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation<ColorValue, ColorValue> createAnimation() {
        return new ColorKeyframeAnimation(keyframes);
    }
}
