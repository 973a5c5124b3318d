/*
 * Builds a TransformKeyframeAnimation from an AnimatableTransform of single linear keyframes, then
 * checks its matrix, opacity and value callbacks against progress. Each track spans frames 0 to 10
 * of a composition with the same range, so progress p moves every value the fraction p of the way;
 * for example, opacity 100 to 0 gives 50 at 0.5. The second test pins which constructor argument
 * lands in which getter.
 */
package animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import app.keyframes.AnimatableTransform;
import app.keyframes.FloatKeyframes;
import app.keyframes.IntegerValueKeyframes;
import app.keyframes.PointFKeyframes;
import app.keyframes.ScaleKeyframes;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.ScaleXY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Builds the tree's AnimatableTransform from real Lottie keyframes over frames 0..10: position
 * (0,0)→(100,40), scale (1,1)→(3,2), rotation 0→90, opacity 100→0, all linear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // keyframe math only: no need for the launcher's App
public class TransformKeyframeAnimationTest {
    /**
     * sin 45° and cos 45°, the rotation entries of the matrix at half progress.
     */
    private static final float S = (float) Math.sqrt(0.5);

    private final LottieComposition composition = new LottieComposition();

    /**
     * One keyframe over frames 0 to 10 against the shared composition, so its range covers the
     * whole progress 0 to 1.
     */
    private <T> List<Keyframe<T>> track(T start, T end) {
        return Collections.singletonList(new Keyframe<>(composition, start, end, new LinearInterpolator(), 0f, 10f));
    }

    @Before
    public void initComposition() {
        // Runs before each test on that test's own composition, giving it bounds, frames 0 to 10
        // at 30 fps and empty layer, image, font and marker collections, so keyframes can map
        // frames to progress.
        composition.init(new Rect(0, 0, 100, 100), 0f, 10f, 30f, new ArrayList<>(), new LongSparseArray<>(),
                new HashMap<>(), new HashMap<>(), new SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
    }

    @Test
    public void matrixFollowsProgressAndOpacityTakesCallback() {
        AnimatableTransform transform = new AnimatableTransform(null,
                new PointFKeyframes(track(new PointF(0, 0), new PointF(100, 40))),
                new ScaleKeyframes(track(new ScaleXY(1, 1), new ScaleXY(3, 2))),
                new FloatKeyframes(track(0f, 90f)),
                new IntegerValueKeyframes(track(100, 0)), null, null, null, null);
        TransformKeyframeAnimation animation = transform.createTransform();

        // M = translate(position) * rotate(angle) * scale(sx, sy)
        animation.setProgress(0f);
        assertMatrix(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1}, animation.getMatrix());
        animation.setProgress(0.5f);   // (50,20), 45°, (2,1.5)
        // Row one is sx·cos, −sy·sin, tx = 2S, −1.5S, 50; row two is sx·sin, sy·cos, ty = 2S,
        // 1.5S, 20.
        assertMatrix(new float[] {2 * S, -1.5f * S, 50, 2 * S, 1.5f * S, 20, 0, 0, 1}, animation.getMatrix());
        animation.setProgress(1f);     // (100,40), 90°, (3,2)
        // With cos 0 and sin 1 the rows reduce to 0, −sy, tx and sx, 0, ty.
        assertMatrix(new float[] {0, -2, 100, 3, 0, 40, 0, 0, 1}, animation.getMatrix());

        animation.setProgress(0.5f);
        assertEquals(50, (int) animation.getOpacity().getValue());
        // A fixed-value callback overrides the track at the same progress, so 50 becomes 30.
        assertTrue(animation.applyValueCallback(LottieProperty.TRANSFORM_OPACITY, new LottieValueCallback<>(30)));
        assertEquals(30, (int) animation.getOpacity().getValue());

        // Without an opacity track the callback gets the tree's ValueCallbackKeyframeAnimation.
        TransformKeyframeAnimation empty = new AnimatableTransform().createTransform();
        assertTrue(empty.applyValueCallback(LottieProperty.TRANSFORM_OPACITY, new LottieValueCallback<>(70)));
        assertTrue(empty.getOpacity() instanceof ValueCallbackKeyframeAnimation);
        // The fixed value holds even though setProgress was never called.
        assertEquals(70, (int) empty.getOpacity().getValue());
    }

    @Test
    public void eachGetterReturnsTheTrackTheConstructorTookUnderItsName() {
        ScaleKeyframes scale = new ScaleKeyframes(track(new ScaleXY(1, 1), new ScaleXY(3, 2)));
        FloatKeyframes rotation = new FloatKeyframes(track(0f, 90f));
        FloatKeyframes startOpacity = new FloatKeyframes(track(0f, 50f));
        FloatKeyframes endOpacity = new FloatKeyframes(track(100f, 70f));
        FloatKeyframes skew = new FloatKeyframes(track(0f, 45f));
        // Rotation, start opacity, end opacity and skew are all FloatKeyframes, so a swapped
        // parameter would still compile; distinct objects let assertSame catch it.
        AnimatableTransform transform = new AnimatableTransform(null, null, scale, rotation, null, startOpacity, endOpacity, skew, null);
        assertSame(rotation, transform.getRotation());
        assertSame(scale, transform.getScale());
        assertSame(startOpacity, transform.getStartOpacity());
        assertSame(endOpacity, transform.getEndOpacity());
        assertSame(skew, transform.getSkew());

        // The sixth argument is the start opacity, the seventh the end opacity.
        TransformKeyframeAnimation animation = transform.createTransform();
        animation.setProgress(0.5f);
        // Start opacity 0→50 gives 25 and end opacity 100→70 gives 85 at half progress; swapped
        // tracks would read 85 and 25.
        assertEquals(25f, animation.getStartOpacity().getValue(), 1e-4f);
        assertEquals(85f, animation.getEndOpacity().getValue(), 1e-4f);
    }

    private static void assertMatrix(float[] expected, Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // getValues fills row-major order like the expected arrays, and 1e-4 absorbs float
        // rounding of sin and cos.
        assertArrayEquals(expected, values, 1e-4f);
    }
}
