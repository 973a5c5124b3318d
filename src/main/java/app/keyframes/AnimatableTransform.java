package app.keyframes;

import android.graphics.PointF;

import animation.TransformKeyframeAnimation;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.content.ContentModel;

/**
 * Set of keyframed transform properties. Fields are final, so changing a property needs a new
 * instance.
 */
public class AnimatableTransform implements ContentModel {

    private final PointFKeyframeData position;
    private final AnimatableValue<PointF, PointF> splitPosition;
    private final FloatKeyframes rotation;
    private final FloatKeyframes startOpacity;
    private final ScaleKeyframes scale;
    private final IntegerValueKeyframes opacity;
    private final FloatKeyframes anchorPoint;
    private final FloatKeyframes skew;
    private final FloatKeyframes skewAngle;

    /**
     * Empty transform in which every property is null, so callers of the getters must handle null.
     */
    public AnimatableTransform() {
        position = null;
        splitPosition = null;
        rotation = null;
        startOpacity = null;
        scale = null;
        opacity = null;
        anchorPoint = null;
        skew = null;
        skewAngle = null;
    }

    /**
     * Arguments are stored as given. None is checked for null.
     */
    public AnimatableTransform(PointFKeyframeData position,
        AnimatableValue<PointF, PointF> splitPosition, ScaleKeyframes scale, FloatKeyframes rotationKeyframes,
        IntegerValueKeyframes opacityKeyframes, FloatKeyframes anchorPoint, FloatKeyframes startOpacityKeyframes,
        FloatKeyframes skew, FloatKeyframes skewAngle) {
        this.position = position;
        this.splitPosition = splitPosition;
        this.scale = scale;
        this.rotation = rotationKeyframes;
        this.opacity = opacityKeyframes;
        this.anchorPoint = anchorPoint;
        this.startOpacity = startOpacityKeyframes;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    @Override public Content toContent(com.airbnb.lottie.LottieDrawable drawable, BaseLayer layer) {
        return null;
    }

    /**
     * Each call builds a new TransformKeyframeAnimation over this transform; nothing is cached
     * between calls.
     */
    public TransformKeyframeAnimation createTransform() {
        return new TransformKeyframeAnimation(this);
    }

    public PointFKeyframeData getPosition() {
        return position;
    }

    public FloatKeyframes getRotation() {
        return rotation;
    }

    public IntegerValueKeyframes getOpacity() {
        return opacity;
    }

    public AnimatableValue<PointF, PointF> getSplitPosition() {
        return splitPosition;
    }

    public ScaleKeyframes getScale() {
        return scale;
    }

    public ScaleKeyframes getScale2() {
        return scale;
    }

    public FloatKeyframes getStartOpacity() {
        return startOpacity;
    }

    public FloatKeyframes getSkew() {
        return skew;
    }

    public FloatKeyframes getSkewAngle() {
        return skewAngle;
    }

    public FloatKeyframes getAnchorPoint() {
        return anchorPoint;
    }
}
