/*
 * A fixed-value animation whose result comes only from its value callback. getValue passes the
 * stored value as both start and end value, with frames 0 and the current progress, so there are
 * no keyframes to interpolate. setProgress only records the progress without notifying anyone, and
 * listeners are notified only while a callback is set.
 */
package animation;

import java.util.Collections;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ValueCallbackKeyframeAnimation<K, A> extends com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation<K, A> {
    private final A value;
    private final LottieFrameInfo<A> valueCallbackHelper = new LottieFrameInfo<>();

    public ValueCallbackKeyframeAnimation(LottieValueCallback<A> valueCallback) {
        this(valueCallback, null);
    }

    public ValueCallbackKeyframeAnimation(LottieValueCallback<A> valueCallback, A value) {
        super(valueCallback, value);
        setValueCallback(valueCallback);
        this.value = value;
    }

    float getStartProgress() {
        return 1.0F;
    }

    @Override
    public A getValue() {
        return valueCallback.getValueInternal(0.0f, 0.0f, value, value, getProgress(), getProgress(), getProgress());
    }

    A getValue(Keyframe<K> keyframe, float progress) {
        return getValue();
    }

    @Override
    public void notifyListeners() {
        if (valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
