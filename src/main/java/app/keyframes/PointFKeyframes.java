package app.keyframes;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * PointF keyframes that always build a PointKeyframeAnimation, with no first-keyframe check as in
 * PointFKeyframeData.
 */
public class PointFKeyframes extends BaseAnimatableValue<PointF, PointF> {
    public PointFKeyframes(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
