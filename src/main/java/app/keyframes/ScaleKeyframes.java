package app.keyframes;

import animation.BaseKeyframeAnimation;
import animation.ScaleKeyframeAnimation;
import value.Keyframe;
import value.ScaleXY;

import java.util.List;

/**
 * ScaleXY keyframes; every created animation receives this same list reference.
 */
public class ScaleKeyframes extends BaseAnimatableValue<ScaleXY, ScaleXY> {
    public ScaleKeyframes(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new ScaleKeyframeAnimation(keyframes);
    }
}
