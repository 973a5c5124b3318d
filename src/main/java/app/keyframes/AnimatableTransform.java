/*
 * Holds the keyframe tracks of a layer transform: anchor point, position, scale, rotation,
 * opacity, start and end opacity, skew and skew angle. It is a Lottie ContentModel but yields no
 * drawable content. Instead, createTransform wraps it in a TransformKeyframeAnimation that
 * receives this object. Each track is read through its getter and may be null.
 */
package app.keyframes;

import android.graphics.PointF;

import animation.TransformKeyframeAnimation;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.content.ContentModel;

public class AnimatableTransform implements ContentModel {

    private final PointFKeyframeData anchorPoint;
    private final AnimatableValue<PointF, PointF> position;
    private final FloatKeyframes rotation;
    private final FloatKeyframes endOpacity;
    private final ScaleKeyframes scale;
    private final IntegerValueKeyframes opacity;
    private final FloatKeyframes startOpacity;
    private final FloatKeyframes skew;
    private final FloatKeyframes skewAngle;

    /**
     * Leaves every track null, so every getter returns null.
     */
    public AnimatableTransform() {
        anchorPoint = null;
        position = null;
        rotation = null;
        endOpacity = null;
        scale = null;
        opacity = null;
        startOpacity = null;
        skew = null;
        skewAngle = null;
    }

    /**
     * Five parameters share the type FloatKeyframes, so swapping rotation, startOpacity,
     * endOpacity, skew or skewAngle still compiles. Arguments must follow this order, not the
     * field order.
     */
    public AnimatableTransform(PointFKeyframeData anchorPoint,
        AnimatableValue<PointF, PointF> position, ScaleKeyframes scale, FloatKeyframes rotation,
        IntegerValueKeyframes opacity, FloatKeyframes startOpacity, FloatKeyframes endOpacity,
        FloatKeyframes skew, FloatKeyframes skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    /**
     * Returns null, so the transform adds no content of its own to the layer.
     */
    @Override public Content toContent(com.airbnb.lottie.LottieDrawable drawable, BaseLayer layer) {
        return null;
    }

    /**
     * Each call builds a new animation over this same transform.
     */
    public TransformKeyframeAnimation createTransform() {
        return new TransformKeyframeAnimation(this);
    }

    public PointFKeyframeData getAnchorPoint() {
        return anchorPoint;
    }

    public FloatKeyframes getRotation() {
        return rotation;
    }

    public IntegerValueKeyframes getOpacity() {
        return opacity;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public ScaleKeyframes getScale() {
        return scale;
    }

    public FloatKeyframes getEndOpacity() {
        return endOpacity;
    }

    public FloatKeyframes getSkew() {
        return skew;
    }

    public FloatKeyframes getSkewAngle() {
        return skewAngle;
    }

    public FloatKeyframes getStartOpacity() {
        return startOpacity;
    }
}
