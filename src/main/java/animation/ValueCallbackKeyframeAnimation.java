package animation;

import java.util.Collections;

import value.Keyframe;
import value.ValueCallback;
import value.ValueCallbackHelper;

/**
 * An animation with no keyframes whose value comes only from its callback. The callback receives
 * the fixed value as both start and end, and the current progress in all three progress slots.
 */
public class ValueCallbackKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    private final A value;
    private final ValueCallbackHelper<A> valueCallbackHelper = new ValueCallbackHelper<>();

    public ValueCallbackKeyframeAnimation(ValueCallback<A> valueCallback) {
        this(valueCallback, null);
    }

    public ValueCallbackKeyframeAnimation(ValueCallback<A> valueCallback, A value) {
        super(Collections.emptyList());
        setValueCallback(valueCallback);
        this.value = value;
    }

    @Override
    float getStartProgress() {
        return 1.0F;
    }

    @Override
    public A getValue() {
        return valueCallback.getValueInternal(0.0f, 0.0f, value, value, getCurrentProgress(), getCurrentProgress(), getCurrentProgress());
    }

    @Override
    A getValueInternal(Keyframe<K> keyframe, float progress) {
        return getValue();
    }

    @Override
    public void onValueChanged() {
        if (valueCallback != null) {
            super.onValueChanged();
        }
    }

    /**
     * Only stores the progress, so the value is recomputed from the callback whenever getValue is
     * called.
     */
    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
