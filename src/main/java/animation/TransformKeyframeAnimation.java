/*
 * Builds a layer's 2D transform from keyframe animations for anchor point, position, scale,
 * rotation, skew, skew angle and three opacities, any of which may be absent. The constructor
 * creates each animation from the AnimatableTransform. addAnimationsToLayer and addListener
 * register them with a layer and a listener, and setProgress advances them together. getMatrix or
 * getMatrixForProgress then reads their current values into one Matrix. applyValueCallback lets a
 * caller override a property, and for some properties it creates a fixed-value animation where
 * none existed. Both matrix getters reset and return the same Matrix instance, so a returned
 * matrix changes on the next call to either.
 */
package animation;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.keyframes.AnimatableTransform;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

import java.util.Collections;

import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;
import com.airbnb.lottie.value.LottieValueCallback;

public class TransformKeyframeAnimation {
    /**
     * Reset and refilled by each matrix getter and returned directly, so a caller that keeps the
     * reference sees later changes.
     */
    private final Matrix matrix = new Matrix();
    private BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    private BaseKeyframeAnimation<?, PointF> position;
    private BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
    private BaseKeyframeAnimation<Float, Float> rotation;
    private BaseKeyframeAnimation<Integer, Integer> opacity;
    private BaseKeyframeAnimation<?, Float> startOpacity;
    private BaseKeyframeAnimation<?, Float> endOpacity;
    private FloatKeyframeAnimation skewAngle;
    private FloatKeyframeAnimation skew;
    /**
     * Scratch matrices and array for the skew, allocated only when the transform has a skew.
     * applyValueCallback never assigns a skew that was missing, so these are non-null whenever
     * skew is.
     */
    private final Matrix skewMatrix1;
    private final Matrix skewMatrix2;
    private final Matrix skewMatrix3;
    private final float[] skewValues;

    public TransformKeyframeAnimation(AnimatableTransform transform) {
        // A part missing from the transform leaves its animation null; addListener, setProgress
        // and the matrix getters skip null animations.
        anchorPoint = transform.getAnchorPoint() == null ? null : transform.getAnchorPoint().createAnimation();
        position = transform.getPosition() == null ? null : transform.getPosition().createAnimation();
        scale = transform.getScale() == null ? null : transform.getScale().createAnimation();
        rotation = transform.getRotation() == null ? null : transform.getRotation().createAnimation();
        // The cast relies on the skew animation being a FloatKeyframeAnimation, since getMatrix
        // reads it through getFloatValue.
        skew = transform.getSkew() == null ? null : (FloatKeyframeAnimation) transform.getSkew().createAnimation();
        if (skew != null) {
            skewMatrix1 = new Matrix();
            skewMatrix2 = new Matrix();
            skewMatrix3 = new Matrix();
            skewValues = new float[9];
        } else {
            skewMatrix1 = null;
            skewMatrix2 = null;
            skewMatrix3 = null;
            skewValues = null;
        }
        skewAngle = transform.getSkewAngle() == null ? null : (FloatKeyframeAnimation) transform.getSkewAngle().createAnimation();
        // When absent, opacity keeps its default null, while the two opacities below are set to
        // null explicitly.
        if (transform.getOpacity() != null) {
            opacity = transform.getOpacity().createAnimation();
        }

        if (transform.getStartOpacity() != null) {
            startOpacity = transform.getStartOpacity().createAnimation();
        } else {
            startOpacity = null;
        }

        if (transform.getEndOpacity() != null) {
            endOpacity = transform.getEndOpacity().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Zeroes all nine entries so each skew matrix in getMatrix starts from zeros and keeps no
     * entry from the previous one.
     */
    private void clearSkewValues() {
        for(int i = 0; i < 9; ++i) {
            skewValues[i] = 0.0F;
        }
    }

    /**
     * Registers all nine animations with the layer, passing null for any part the transform lacks.
     */
    public void addAnimationsToLayer(BaseLayer baseLayer) {
        baseLayer.addAnimation(opacity);
        baseLayer.addAnimation(startOpacity);
        baseLayer.addAnimation(endOpacity);
        baseLayer.addAnimation(anchorPoint);
        baseLayer.addAnimation(position);
        baseLayer.addAnimation(scale);
        baseLayer.addAnimation(rotation);
        baseLayer.addAnimation(skew);
        baseLayer.addAnimation(skewAngle);
    }

    /**
     * Attaches the same listener to every existing animation, so a change in any part reaches it.
     */
    public void addListener(BaseKeyframeAnimation.AnimationListener animationListener) {
        if (opacity != null) {
            opacity.addUpdateListener(animationListener);
        }

        if (startOpacity != null) {
            startOpacity.addUpdateListener(animationListener);
        }

        if (endOpacity != null) {
            endOpacity.addUpdateListener(animationListener);
        }

        if (anchorPoint != null) {
            anchorPoint.addUpdateListener(animationListener);
        }

        if (position != null) {
            position.addUpdateListener(animationListener);
        }

        if (scale != null) {
            scale.addUpdateListener(animationListener);
        }

        if (rotation != null) {
            rotation.addUpdateListener(animationListener);
        }

        if (skew != null) {
            skew.addUpdateListener(animationListener);
        }

        if (skewAngle != null) {
            skewAngle.addUpdateListener(animationListener);
        }
    }

    /**
     * Returns true when the callback was attached. For anchor point, position, scale, rotation and
     * opacity, a missing animation is replaced by a fixed-value ValueCallbackKeyframeAnimation
     * whose constructor installs the callback, with defaults of a new PointF, a new ScaleXY, 0
     * degrees or 100. For start opacity, end opacity, skew and skew angle, only an existing
     * animation takes the callback, and a missing one yields false. Existing animations receive
     * the callback through setValueCallback at the end.
     */
    public <T> boolean applyValueCallback(T property, LottieValueCallback<T> callback) {
        BaseKeyframeAnimation animation;
        if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
            if (this.anchorPoint == null) {
                animation = new ValueCallbackKeyframeAnimation(callback, new PointF());
                this.anchorPoint = animation;
                return true;
            }

            animation = this.anchorPoint;
        } else if (property == LottieProperty.TRANSFORM_POSITION) {
            if (position == null) {
                animation = new ValueCallbackKeyframeAnimation(callback, new PointF());
                position = animation;
                return true;
            }
            animation = this.position;
        } else {
            // The split X and Y callbacks apply only when position is a
            // SplitDimensionPathKeyframeAnimation. Otherwise the key matches none of the later branches
            // and the method returns false.
            if (property == LottieProperty.TRANSFORM_POSITION_X) {
                if (position instanceof SplitDimensionPathKeyframeAnimation) {
                    ((SplitDimensionPathKeyframeAnimation)position).setXValueCallback((LottieValueCallback<Float>)callback);
                    return true;
                }
            }

            if (property == LottieProperty.TRANSFORM_POSITION_Y) {
                if (position instanceof SplitDimensionPathKeyframeAnimation) {
                    ((SplitDimensionPathKeyframeAnimation)position).setYValueCallback((LottieValueCallback<Float>)callback);
                    return true;
                }
            }

            if (property == LottieProperty.TRANSFORM_SCALE) {
                if (scale == null) {
                    animation = new ValueCallbackKeyframeAnimation(callback, new ScaleXY());
                    scale = animation;
                    return true;
                }
                animation = scale;
            } else if (property == LottieProperty.TRANSFORM_ROTATION) {
                if (rotation == null) {
                    animation = new ValueCallbackKeyframeAnimation(callback, 0.0F);
                    rotation = animation;
                    return true;
                }
                animation = rotation;
            } else if (property == LottieProperty.TRANSFORM_OPACITY) {
                if (opacity == null) {
                    animation = new ValueCallbackKeyframeAnimation(callback, 100);
                    opacity = animation;
                    return true;
                }
                animation = opacity;
            } else if (property == LottieProperty.TRANSFORM_START_OPACITY && startOpacity != null) {
                if (startOpacity == null) {
                    animation = new ValueCallbackKeyframeAnimation(callback, 100);
                    startOpacity = animation;
                    return true;
                }
                animation = startOpacity;
            } else if (property == LottieProperty.TRANSFORM_END_OPACITY && endOpacity != null) {
                if (endOpacity == null) {
                    animation = new ValueCallbackKeyframeAnimation(callback, 100);
                    endOpacity = animation;
                    return true;
                }
                animation = endOpacity;
            } else if (property == LottieProperty.TRANSFORM_SKEW && skew != null) {
                if (skew == null) {
                    skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0.0F)));
                }
                animation = skew;
            } else {
                if (property != LottieProperty.TRANSFORM_SKEW_ANGLE) {
                    return false;
                }
                if (skewAngle == null) {
                    return false;
                }

                if (skewAngle == null) {
                    skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0.0F)));
                }
                animation = skewAngle;
            }
        }
        animation.setValueCallback(callback);
        return true;
    }

    public BaseKeyframeAnimation<?, Float> getEndOpacity() {
        return endOpacity;
    }

    /**
     * Each step uses a pre-operation, so points are transformed in reverse order of the calls: the
     * anchor is subtracted first, then scale, skew and rotation are applied, and finally the
     * position offset. For example, with anchor (50, 50), position (100, 100) and no other parts,
     * the point (50, 50) maps to (0, 0) and then to (100, 100).
     */
    public Matrix getMatrix() {
        matrix.reset();
        if (position != null) {
            PointF pointF = position.getValue();
            // A zero offset, zero angle or unit scale is skipped, which leaves the matrix
            // unchanged for that step.
            if (pointF.x != 0.0F || pointF.y != 0.0F) {
                matrix.preTranslate(pointF.x, pointF.y);
            }
        }

        float angle;
        if (rotation != null) {
            // A fixed-value override from applyValueCallback is not a FloatKeyframeAnimation, so
            // its value is read through getValue. Any other rotation is cast and read through
            // getFloatValue.
            if (rotation instanceof ValueCallbackKeyframeAnimation) {
                angle = rotation.getValue();
            } else {
                angle = ((FloatKeyframeAnimation)rotation).getFloatValue();
            }

            if (angle != 0.0F) {
                matrix.preRotate(angle);
            }
        }

        float cos;
        float sin;
        float tan;
        if (skew != null) {
            // Rotate onto the skew axis, shear, then rotate back
            cos = skewAngle == null ? 0.0F : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90.0F));
            sin = skewAngle == null ? 1.0F : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90.0F));
            // A 45 degree skew gives tan 1, so the shear matrix adds one unit of y per unit of x
            // in the rotated frame.
            tan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));
            clearSkewValues();
            // setValues reads the array row by row. Entries 0, 1, 3 and 4 form the 2x2 linear
            // part, and entry 8 is the homogeneous one.
            skewValues[0] = cos;
            skewValues[1] = sin;
            skewValues[3] = -sin;
            skewValues[4] = cos;
            skewValues[8] = 1.0F;
            skewMatrix1.setValues(skewValues);
            clearSkewValues();
            skewValues[0] = 1.0F;
            skewValues[3] = tan;
            skewValues[4] = 1.0F;
            skewValues[8] = 1.0F;
            skewMatrix2.setValues(skewValues);
            clearSkewValues();
            skewValues[0] = cos;
            skewValues[1] = -sin;
            skewValues[3] = sin;
            skewValues[4] = cos;
            skewValues[8] = 1.0F;
            skewMatrix3.setValues(skewValues);
            // After these two preConcat calls, skewMatrix3 holds third * shear * first. A point is
            // rotated by the first matrix, sheared, then rotated back by the third, and the
            // product is then appended to matrix.
            skewMatrix2.preConcat(skewMatrix1);
            skewMatrix3.preConcat(skewMatrix2);
            matrix.preConcat(skewMatrix3);
        }

        if (scale != null) {
            ScaleXY scaleXY = scale.getValue();
            // A unit scale on both axes is skipped, because it would leave points unchanged.
            if (scaleXY.getScaleX() != 1.0F || scaleXY.getScaleY() != 1.0F) {
                matrix.preScale(scaleXY.getScaleX(), scaleXY.getScaleY());
            }
        }

        if (anchorPoint != null) {
            PointF pointF = anchorPoint.getValue();
            if (pointF.x != 0.0F || pointF.y != 0.0F) {
                matrix.preTranslate(-pointF.x, -pointF.y);
            }
        }
        return matrix;
    }

    /**
     * Goes from identity at progress 0 to the full position, scale and rotation at progress 1.
     * Translation grows linearly, scale as a power, and rotation linearly about the anchor point.
     * For example, position (100, 0), scale 4 and rotation 90 at progress 0.5 give a 50 pixel
     * shift, a scale of 2 and 45 degrees. Unlike getMatrix, this ignores skew and does not
     * subtract the anchor point.
     */
    public Matrix getMatrixForProgress(float progress) {
        PointF pointF = position == null ? null : position.getValue();
        ScaleXY scaleXY = scale == null ? null : scale.getValue();
        matrix.reset();
        if (pointF != null) {
            matrix.preTranslate(pointF.x * progress, pointF.y * progress);
        }

        if (scaleXY != null) {
            matrix.preScale((float)Math.pow(scaleXY.getScaleX(), progress), (float)Math.pow(scaleXY.getScaleY(), progress));
        }

        if (rotation != null) {
            float angle = rotation.getValue();
            PointF anchor = anchorPoint == null ? null : anchorPoint.getValue();
            matrix.preRotate(angle * progress, anchor == null ? 0.0F : anchor.x, anchor == null ? 0.0F : anchor.y);
        }
        return matrix;
    }

    public BaseKeyframeAnimation<?, Integer> getOpacity() {
        return opacity;
    }

    public BaseKeyframeAnimation<?, Float> getStartOpacity() {
        return startOpacity;
    }

    /**
     * Passes the same progress to every existing animation. The matrix is not rebuilt here, only
     * on the next getter call.
     */
    public void setProgress(float progress) {
        if (opacity != null) {
            opacity.setProgress(progress);
        }

        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }

        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }

        if (anchorPoint != null) {
            anchorPoint.setProgress(progress);
        }

        if (position != null) {
            position.setProgress(progress);
        }

        if (scale != null) {
            scale.setProgress(progress);
        }

        if (rotation != null) {
            rotation.setProgress(progress);
        }

        if (skew != null) {
            skew.setProgress(progress);
        }

        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }

    }
}
