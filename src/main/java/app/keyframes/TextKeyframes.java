package app.keyframes;

import animation.TextKeyframeAnimation;
import text.TextDocument;
import value.Keyframe;

import java.util.List;

public class TextKeyframes extends BaseAnimatableValue<TextDocument, TextDocument> {
    public TextKeyframes(List<Keyframe<TextDocument>> keyframes) {
        super(keyframes);
    }

    /**
     * The return type is narrowed to TextKeyframeAnimation so callers get the concrete type
     * without a cast.
     */
    @Override
    public TextKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(keyframes);
    }
}
