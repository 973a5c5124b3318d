/*
 * DocumentData keyframes for text. createAnimation narrows its return type to
 * TextKeyframeAnimation, so callers get that type without a cast.
 */
package app.keyframes;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class TextKeyframes extends BaseAnimatableValue<DocumentData, DocumentData> {
    public TextKeyframes(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override
    public TextKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(keyframes);
    }
}
