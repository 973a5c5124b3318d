/*
 * Point keyframes that choose their animation type from the first keyframe. Unlike
 * BaseAnimatableValue subclasses, this class keeps its own list.
 */
package app.keyframes;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointFKeyframeData implements AnimatableValue<PointF, PointF> {
    private final List<Keyframe<PointF>> keyframes;

    public PointFKeyframeData(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Needs at least one keyframe. A static first keyframe gives a point animation; otherwise
        // a path animation is built.
        if (keyframes.get(0).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        }
        return new PathKeyframeAnimation(keyframes);
    }

    @Override public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override public boolean isStatic() {
        // An empty list is not static here, unlike in BaseAnimatableValue.
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
