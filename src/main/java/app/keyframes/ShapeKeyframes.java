/*
 * Its two type arguments differ: the keyframes hold ShapeData while the created animation yields
 * android Path values, one per frame.
 */
package app.keyframes;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ShapeKeyframes extends BaseAnimatableValue<ShapeData, Path> {
    public ShapeKeyframes(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
