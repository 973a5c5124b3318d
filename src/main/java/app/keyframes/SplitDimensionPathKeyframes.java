/*
 * Animates a point from two separate float tracks, one for x and one for y, rather than from
 * PointF keyframes. createAnimation builds an animation for each axis and combines the two.
 */
package app.keyframes;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class SplitDimensionPathKeyframes implements AnimatableValue<PointF, PointF> {
    private final FloatKeyframes xKeyframes;
    private final FloatKeyframes yKeyframes;

    public SplitDimensionPathKeyframes(FloatKeyframes xKeyframes, FloatKeyframes yKeyframes) {
        this.xKeyframes = xKeyframes;
        this.yKeyframes = yKeyframes;
    }

    @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(xKeyframes.createAnimation(),
            yKeyframes.createAnimation());
    }

    @Override public List<Keyframe<PointF>> getKeyframes() {
        // No combined keyframe list exists, so this always throws; callers must use
        // createAnimation or isStatic.
        throw new UnsupportedOperationException(
                "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override public boolean isStatic() {
        // Static only when both axes are static.
        return xKeyframes.isStatic() && yKeyframes.isStatic();
    }
}
