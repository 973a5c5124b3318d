/*
 * Renders launcher icons into a fixed-size square bitmap cut to a shared icon shape. The
 * constructor scales the shape path once into an alpha-only mask. Each render method then paints
 * background and foreground layers onto a reusable shader bitmap, and stamps the mask onto a fresh
 * output bitmap using that layer bitmap as the paint's shader, so only pixels inside the shape
 * survive. For plain drawables, static pixel probes score how much of the square the artwork
 * already covers, pick a foreground layout style from that score, and may recolor the shared
 * background. Every render method locks the instance because the canvases, mask and shader bitmap
 * are reused across calls.
 */
package com.dranelio.ios15.iconpack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.util.TypedValue;

import com.senju.ios.iphone.ilauncher.R;
import androidx.core.content.ContextCompat;

import theme.ThemeUtil;

/**
 * One instance serves one output size; a different size needs a new instance, since the mask, the
 * shader bitmap and both bounds rectangles are sized once in the constructor.
 */
public class IconMasker {

    /**
     * Shared by mask drawing in the constructor, which uses no shader, and by every masked output,
     * which gets a new shader per call.
     */
    private Paint paint;
    private final Rect iconBounds = new Rect(); // Legacy icon bounds.
    /**
     * Bound to each output or scratch bitmap in turn and unbound afterwards, so one method must
     * finish with it before another method rebinds it.
     */
    private final Canvas tempCanvas;
    /**
     * Draws the mask once in the constructor, then stays bound to shaderBitmap for all later layer
     * drawing.
     */
    private final Canvas maskCanvas;
    /**
     * Scratch image for the layers; cleared and redrawn on every render, then used as the shader
     * source.
     */
    private final Bitmap shaderBitmap;
    /**
     * Alpha-only raster of the scaled shape; its coverage decides which output pixels are kept.
     */
    private Bitmap maskBitmap;
    private Shader shader;
    private final Rect innerBounds = new Rect(); // Adaptive icon bounds.
    private final int size;
    /**
     * Pixels in one dp on the system display, truncated to an int; the probes use it as the
     * tolerance for edge positions. At density 2.0 it is 2.
     */
    private static final int oneDpPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
    /**
     * Shape path in unscaled units, fetched once and shared by all instances; each constructor
     * writes a scaled copy and leaves this one unchanged.
     */
    private static Path sPath;

    /**
     * Sizes every bounds rectangle and bitmap from size and draws the mask; size must be positive,
     * since Bitmap.createBitmap rejects zero or negative dimensions.
     */
    @SuppressLint("RestrictedApi")
    public IconMasker(int size) {
        this.size = size;

        if (sPath == null) {
            sPath = IconShape.getShapePath();
        }

        // Path.transform writes its result into maskPath, so the path fetched here only serves as
        // the destination object.
        Path maskPath = IconShape.getShapePath();
        // Create matrix for transform the mask path.
        Matrix matrix = new Matrix();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        maskCanvas = new Canvas();
        tempCanvas = new Canvas();

        // Worked numbers for size 192: center = 96 and bounds = 143, so iconBounds is (-47, -47,
        // 239, 239). It extends past the bitmap on every side.
        int center = this.size / 2;
        // Calculate the iconBounds.
        int bounds = (int) (this.size / 1.3333334f);
        iconBounds.set(center - bounds, center - bounds, center + bounds, center + bounds);
        // Calculate the innerBounds.
        bounds = this.size / 5 * 3;
        // For size 192, 192 / 5 * 3 is 114 in integer math, giving (-18, -18, 210, 210), so this
        // rectangle also overhangs the bitmap.
        innerBounds.set(center - bounds, center - bounds, center + bounds, center + bounds);
        // Scales the path to match the size.
        bounds = this.size;
        // Scaling by size / 100 places a path coordinate of 100 on the bitmap's far edge; size 192
        // gives a factor of 1.92.
        float maskScale = (float) bounds / 100;
        matrix.setScale(maskScale, maskScale);
        // Transforms the shared path into the local one.
        sPath.transform(matrix, maskPath);
        // Create the mask bitmaps.
        maskBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ALPHA_8);
        shaderBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(maskBitmap);
        // Draw the mask path to the mask bitmap.
        paint.setShader(null);
        // With no shader set, the path is drawn in the paint's default opaque color, so the mask's
        // alpha is full inside the shape and anti-aliased along its border.
        maskCanvas.drawPath(maskPath, paint);
        shader = null;
        // Rebinding only after the mask is drawn matters: from here on every maskCanvas draw lands
        // in shaderBitmap, and the mask is left untouched.
        maskCanvas.setBitmap(shaderBitmap);
    }

    /**
     * Scores how fully the bitmap already covers a square icon, from 1 for opaque corners down to
     * 0 for wide insets or see-through corners. classifyStyle turns the score into a layout style.
     * Except on the opaque-corner path, it also sets colorDrawable to a detected background color.
     */
    private static float measureBackgroundScore(Bitmap bitmap, ColorDrawable colorDrawable) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int lastX = w - 1;
        int lastY = h - 1;
        float score;
        boolean singleColor;
        // An icon whose corners are all opaque fills the whole square.
        if (areCornersOpaque(bitmap, lastX, lastY)) {
            return 1f;
        } else {
            // The icon is not a full square if the pixel in the center of the left or top edge is transparent.
            boolean nonRectangular = isTransparent(bitmap.getPixel(0, h / 2)) || isTransparent((bitmap.getPixel(w / 2, 0)));
            // Insets are the first opaque column on the middle row and the first opaque row on the
            // middle column, counting from 1; 0 means that line has no opaque pixel after its
            // first.
            int insetLeft = findLeftInset(bitmap, w, h);
            int insetTop = findTopInset(bitmap, w, h);
            // Solid left and top midpoints keep 0.95. When either is transparent, an inset wider
            // than one dp drops the score to 0.90 and makes the color probe start at the insets
            // instead of 20 percent in.
            if (!nonRectangular) {
                score = 0.95f;
                singleColor = false;
            } else if (Math.max(insetLeft, insetTop) > oneDpPx) {
                score = 0.90f;
                singleColor = true;
            } else {
                score = 0.95f;
                singleColor = false;
            }
            // Icons inset by more than 10 percent, or whose diagonals stay transparent near a
            // corner, score 0 and end up as style 9.
            if (exceedsInsetThreshold(insetLeft, insetTop, w, h) || hasTransparentCorners(bitmap, w, h)) {
                return 0f;
            }
            // Example without the inset path at 192 px: the probe starts at x = y = 38.
            int x = singleColor ? insetLeft : (int) (w * 0.2f);
            int y = singleColor ? insetTop : (int) (h * 0.2f);
            // Check if all the pixels along the vertical and horizontal lines are the same color, and also if it is a single color background.
            boolean colorSpotCheck = trySetUniformColor(bitmap, colorDrawable, w, h, x, y);
            if (!colorSpotCheck) {
                // Falls back to a color sampled near the left edge when the center lines are not
                // one uniform opaque color.
                colorDrawable.setColor(sampleEdgeColor(bitmap, w, h));
            }

            // Artwork that fills its inset rectangle up to rounded corners keeps 0.95 or 0.90,
            // which classifyStyle maps to style 1 or 2.
            if (matchesRoundedEdges(bitmap, w, h, insetLeft, insetTop, lastX, lastY)) {
                return score;
            }
            // Each further failed test lowers the score by 0.20. In float arithmetic 0.95 becomes
            // 0.75 (style 5) and 0.90 becomes 0.70 (style 6); a uniform border then adds 0.10,
            // giving style 3 or 4.
            score -= 0.20f;
            if (hasCornerMarks(bitmap, w, h, lastX, lastY)) {
                return tryUniformBorderColor(colorDrawable, bitmap, w, h) ? score + 0.10f : score;
            }
            // Another 0.20 gives 0.55 (style 7) or 0.50 (style 8); without a uniform center color
            // a final 0.20 leaves style 9.
            score -= 0.20f;
            if (!colorSpotCheck) {
                return score - 0.20f;
            } else {
                return score;
            }
        }
    }

    /**
     * The layers go onto maskCanvas (the shader bitmap), which is then painted onto the output
     * through the mask. The foreground bounds depend on style. Style 7 or 8 at size 192 gives an
     * inset of 19 and bounds (19, 19, 173, 173). Style 9 or 11 gives a 144 px square inset by 24.
     * Any other style keeps the drawable's previous bounds.
     */
    private void drawIconWithStyle(Canvas canvas, Drawable backgroundDrawable, Drawable foregroundDrawable, int style) {
        // Clears the previous icon's layers so nothing from the last render shows through.
        maskCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        if (backgroundDrawable != null) {
            // The background is stretched over iconBounds, which overhangs the bitmap, so it
            // covers every pixel the mask can keep.
            backgroundDrawable.setBounds(iconBounds);
            backgroundDrawable.draw(maskCanvas);
        }
        if (foregroundDrawable != null) {
            // Styles 2, 5, 6 and 10 enlarge the foreground past the bitmap edges; 0, 1, 3 and 4
            // fit it exactly; 7, 8, 9 and 11 shrink it inside a margin.
            switch (style) {
                case 2:
                case 5:
                    foregroundDrawable.setBounds(innerBounds);
                    break;
                case 0:
                case 1:
                case 3:
                case 4:
                    foregroundDrawable.setBounds(0, 0, size, size);
                    break;
                case 6:
                case 10:
                    foregroundDrawable.setBounds(iconBounds);
                    break;
                case 7:
                case 8:
                    int edge = (int) (size * 0.1f);
                    int farEdge = size - edge;
                    foregroundDrawable.setBounds(edge, edge, farEdge, farEdge);
                    break;
                case 9:
                case 11:
                    int scaledSize = size / 4 * 3;
                    int inset = (size - scaledSize) / 2;
                    foregroundDrawable.setBounds(inset, inset, inset + scaledSize, inset + scaledSize);
                    break;
            }
            foregroundDrawable.draw(maskCanvas);
        }
        // Drawing the ALPHA_8 mask with a shader paint colors each mask pixel from the shader, so
        // the output is shaderBitmap cut to the shape, with the mask's partial alpha at the edge.
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
    }

    /**
     * Same masking as drawIconWithStyle but with one fixed layout: background over innerBounds and
     * foreground in a centered three-quarter square. At size 100 that square is 75 px, inset by
     * 12.
     */
    private void drawPaddedIcon(Canvas canvas, Drawable backgroundDrawable, Drawable foregroundDrawable) {
        maskCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(innerBounds);
            backgroundDrawable.draw(maskCanvas);
        }
        if (foregroundDrawable != null) {
            int scaledSize = size / 4 * 3;
            int inset = (size - scaledSize) / 2;
            foregroundDrawable.setBounds(inset, inset, scaledSize + inset, scaledSize + inset);
            foregroundDrawable.draw(maskCanvas);
        }
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
    }

    /**
     * Returns a raster of the drawable for pixel probing. A BitmapDrawable hands back its own
     * bitmap at its own dimensions, so the caller must not recycle it and the probes run at that
     * size.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int size) {
        synchronized (this) {
            Bitmap bitmap;

            if (drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }

            if (drawable instanceof PaintDrawable) {
                PaintDrawable paintDrawable = (PaintDrawable) drawable;
                paintDrawable.setIntrinsicWidth(size);
                paintDrawable.setIntrinsicHeight(size);
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // These bounds stay on the caller's drawable after return; drawIconWithStyle sets them
            // again for every style it handles.
            drawable.setBounds(0, 0, size, size);
            tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            tempCanvas.setBitmap(bitmap);
            drawable.draw(tempCanvas);
            // Unbinding lets the next method bind its own bitmap to the shared canvas.
            tempCanvas.setBitmap(null);
            return bitmap;
        }

    }

    /**
     * Reads up to five pixels on the middle row starting 10 percent in, and returns the first
     * fully opaque one. Otherwise it returns the most opaque of them when its alpha reaches 100,
     * else white. At width 192 it reads x = 19 to 23.
     */
    private static int sampleEdgeColor(Bitmap bitmap, int width, int height) {
        int startX = (int) (width * 0.1f);
        int y = height / 2;

        int checkLimit = 5;

        int maxColor = 0;
        int maxAlpha = 0;

        for (int i = 0; i < checkLimit; i++) {
            int x = startX + i;
            if (x >= width) break;
            int pixelColor = bitmap.getPixel(x, y);
            int alpha = Color.alpha(pixelColor);
            if (alpha >= 255) {
                return pixelColor;
            }
            if (alpha > maxAlpha) {
                maxAlpha = alpha;
                maxColor = pixelColor;
            }
        }
        if (maxAlpha < 100) {
            return Color.WHITE;
        }
        return maxColor;
    }

    /**
     * Column 0 is skipped, so an opaque edge pixel yields 1, not 0; 0 is kept for a row with no
     * opaque pixel after the first.
     */
    private static int findLeftInset(Bitmap bitmap, int width, int height) {
        for (int x = 1; x < width; x ++) {
            if (!isTransparent(bitmap.getPixel(x, height/2))) {
                return x;
            }
        }
        return 0;
    }

    private static int findTopInset(Bitmap bitmap, int width, int height) {
        for (int y = 1; y < height; y ++) {
            if (!isTransparent(bitmap.getPixel(width/2, y))) {
                return y;
            }
        }
        return 0;
    }

    /**
     * Walks inward along the four corner diagonals for 15 percent of the smaller side, 28 steps at
     * 192 px. It reports false once every diagonal has met an opaque pixel; true means some corner
     * stayed clear. Right and bottom probes count only while they stay beyond the center line.
     * Bitmaps under 7 px on a side give a range of 0 and always report true.
     */
    private static boolean hasTransparentCorners(Bitmap bitmap, int width, int height) {
        int range = Math.min((int) (width * 0.15f), (int) (height * 0.15f));
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        boolean topLeft = false, topRight = false, bottomLeft = false, bottomRight = false;
        for (int off = 0; off < range; off ++) {

            topLeft = topLeft || !isTransparent(bitmap.getPixel(off, off));
            int lastX = width - 1 - off;
            boolean right = lastX > halfWidth;
            topRight = topRight || (right && !isTransparent(bitmap.getPixel(lastX, off)));
            int lastY = height - 1 - off;
            boolean bottom = lastY > halfHeight;
            bottomLeft = bottomLeft || (bottom && !isTransparent(bitmap.getPixel(off, lastY)));
            bottomRight = bottomRight || (right && bottom && !isTransparent(bitmap.getPixel(lastX, lastY)));

            if (topLeft && topRight && bottomLeft && bottomRight) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the first opaque offset on each corner diagonal within half the smaller side. After
     * the first hit at yStart, the walk stops past offset yStart + 5, so true needs all four
     * corners to turn opaque within five offsets of that first hit.
     */
    private static boolean hasCornerMarks(Bitmap bitmap, int width, int height, int lastX, int lastY) {
        int range = (Math.min(width, height)) / 2;
        int topLeft = -1, topRight = -1, bottomLeft = -1, bottomRight = -1;
        int yStart = -1;
        for (int off = 0; off < range; off ++) {
            if (yStart >= 0 && yStart + 5 < off) {
                break;
            }
            if (topLeft < 0 && !isTransparent(bitmap.getPixel(off, off))) {
                if (yStart < 0) {
                    yStart = off;
                }
                topLeft = off;
            }
            if (topRight < 0 && !isTransparent(bitmap.getPixel((lastX - off), off))) {
                if (yStart < 0) {
                    yStart = off;
                }
                topRight = off;
            }
            if (bottomLeft < 0 && !isTransparent(bitmap.getPixel(off, lastY - off))) {
                if (yStart < 0) {
                    yStart = off;
                }
                bottomLeft = off;
            }
            if (bottomRight < 0 && !isTransparent(bitmap.getPixel((lastX - off), lastY - off))) {
                if (yStart < 0) {
                    yStart = off;
                }
                bottomRight = off;
            }
        }

        return topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0;
    }

    /**
     * Reads three pixels rightward from (x, height / 2) and three downward from (width / 2, y);
     * all six must be opaque and identical for the color to be set and true returned.
     */
    private static boolean trySetUniformColor(Bitmap bitmap, ColorDrawable colorDrawable, int width, int height, int x, int y) {
        int testSize = 3;
        // When the probe would run off the bitmap, it falls back to a column-by-column scan. The
        // first three opaque pixels must match, and a fourth opaque pixel must exist before the
        // color is accepted; fewer opaque pixels return false.
        if ((x + testSize >= width) || (y + testSize >= height)) {
            int count = 0;
            int color = 0;

            for (int px = 0; px < width; px += 1) {
                for (int py = 0; py < height; py += 1) {
                    int pixelColor = bitmap.getPixel(px, py);
                    if (!isTransparent(pixelColor)) {
                        if (count >= testSize) {
                            colorDrawable.setColor(color);
                            return true;
                        }
                        // A stored color of 0 means none yet; it cannot clash, because 0 has zero
                        // alpha and such pixels are skipped.
                        if (color != 0) {
                            if (color != pixelColor) {
                                return false;
                            }
                        } else {
                            color = pixelColor;
                        }
                        count += 1;
                    }
                }
            }
            return false;
        }

        int color = 0;
        // Check if the pixel along the horizontal line in the center has same color and not transparent.
        for (int p = 0; p < testSize; p++) {
            int lineColor = bitmap.getPixel(x + p, height / 2);
            if (isTransparent(lineColor)) {
                return false;
            } else if (color != 0) {
                if (color != lineColor) {
                    return false;
                }
            } else {
                color = lineColor;
            }

            // Check if the pixel along the vertical line in the center has same color and not transparent.
            int columnColor = bitmap.getPixel(width / 2, y + p);
            if (isTransparent(columnColor)) {
                return false;
            } else if (color != columnColor) {
                return false;
            }

        }
        colorDrawable.setColor(color);
        return true;
    }

    /**
     * Checks that the artwork fills its inset rectangle up to rounded corners. Eight points 20
     * percent in from each inner corner must be opaque, and the left and top edges, probed at a
     * quarter of the height and width, must start within one dp of the insets. With zero insets at
     * 192 px the points are (0,38), (38,0), (0,153), (38,191), (153,191), (191,153), (191,38) and
     * (153,0).
     */
    private static boolean matchesRoundedEdges(Bitmap bitmap, int width, int height, int insetLeft, int insetTop, int lastX, int lastY) {
        // Calculate inner rectangle width and height.
        int innerWidth = width - insetLeft * 2;
        int innerHeight = height - insetTop * 2;
        // Calculate 20% of the inner rectangle.
        int offsetWidth = (int) (innerWidth * 0.2f);
        int offsetHeight = (int) (innerHeight * 0.2f);
        // Calculate corner positions
        int bottom = (lastY - insetTop);
        int offsetBottom = bottom - offsetHeight;
        int offsetTop = insetTop + offsetHeight;
        // Rejects insets that leave no inner area, or a rectangle too small for the points to stay
        // in order.
        if (offsetBottom < offsetTop || innerWidth <= 0 || innerHeight <= 0) {
            return false;
        }
        int right = (lastX - insetLeft);
        int offsetRight = right - offsetWidth;
        int offsetLeft = insetLeft + offsetWidth;
        if (offsetRight < offsetLeft) {
            return false;
        }

        // clamp gets the limit in its middle slot, which still yields each coordinate held between
        // 0 and lastX or lastY.
        if (isTransparent(bitmap.getPixel(clamp(0, lastX, insetLeft), clamp(0, lastY, offsetTop))) || // Left-Top corner.
                isTransparent(bitmap.getPixel(clamp(0, lastX, offsetLeft), clamp(0, lastY, insetTop))) ||
                isTransparent(bitmap.getPixel(clamp(0, lastX, insetLeft), clamp(0, lastY, offsetBottom))) || // Left-Bottom
                isTransparent(bitmap.getPixel(clamp(0, lastX, offsetLeft), clamp(0, lastY, bottom))) ||
                isTransparent(bitmap.getPixel(clamp(0, lastX, offsetRight), clamp(0, lastY, bottom))) || // Right-Bottom
                isTransparent(bitmap.getPixel(clamp(0, lastX, right), clamp(0, lastY, offsetBottom))) ||
                isTransparent(bitmap.getPixel(clamp(0, lastX, right), clamp(0, lastY, offsetTop))) || // Right-Top
                isTransparent(bitmap.getPixel(clamp(0, lastX, offsetRight), clamp(0, lastY, insetTop)))) {
            return false;
        }

        int quarterWidth = width / 4;
        int quarterHeight = height / 4;

        // The scan stops before insetLeft + oneDpPx, so the first opaque pixel must lie between
        // one dp before the inset and one pixel short of one dp after it.
        int limitLeft = oneDpPx + insetLeft;
        if (limitLeft >= width) {
            return false;
        }
        int x = -1;
        // Find the first opaque pixel along the horizontal line at a quarter of the height.
        for (int px = 0; px < limitLeft; px++) {
            if (!isTransparent(bitmap.getPixel(px, quarterHeight))) {
                x = px;
                break;
            }
        }
        if (x < 0 || Math.abs(x - insetLeft) > oneDpPx) {
            return false;
        }

        int limitTop = oneDpPx + insetTop;
        if (limitTop >= height) {
            return false;
        }
        int y = -1;
        // Find the first opaque pixel along the vertical line at a quarter of the width.
        for (int py = 0; py < limitTop; py++) {
            if (!isTransparent(bitmap.getPixel(quarterWidth, py))) {
                y = py;
                break;
            }
        }
        if (y < 0 || Math.abs(y - insetTop) > oneDpPx) {
            return false;
        }

        return true;
    }

    /**
     * Bitmaps narrower than 9 px or at most 9 px tall are checked pixel by pixel. Larger ones are
     * checked only at diagonal offsets 2 and 3 from each corner; at 192 px that reads (2,2),
     * (3,3), (189,2), (188,3) and their bottom mirrors.
     */
    private static boolean areCornersOpaque(Bitmap bitmap, int lastX, int lastY) {
        if (lastX < 8 || lastY <= 8) {
            for (int x = 0; x <= lastX; x += 1) {
                for (int y = 0; y <= lastY; y += 1) {
                    if (isTransparent(bitmap.getPixel(x, y))) {
                        return false;
                    }
                }
            }
        } else {
            for (int offset = 2; offset < 4; offset++) {
                if (isTransparent(bitmap.getPixel(offset, offset)) ||
                        isTransparent(bitmap.getPixel((lastX - offset), offset)) ||
                        isTransparent(bitmap.getPixel(offset, lastY - offset)) ||
                        isTransparent(bitmap.getPixel((lastX - offset), (lastY - offset)))) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Only alpha 0 counts as transparent, so a pixel with alpha 1 is opaque to every probe.
     */
    private static boolean isTransparent(int color) {
        return Color.alpha(color) == 0;
    }

    /**
     * True when either inset is over 10 percent of its dimension; exactly 10 percent passes. At
     * width 100 an inset of 10 passes and 11 fails.
     */
    private static boolean exceedsInsetThreshold(int insetLeft, int insetTop, int w, int h) {
        return ((insetLeft / (float) w) * 100 > 10) || (((insetTop/ (float) h) * 100) > 10);
    }

    /**
     * Renders the drawable into a new size-square bitmap clipped to a centered circle of radius
     * size / 2 - size / 10, which is 77 px at 192, with the drawable stretched over the
     * overhanging innerBounds. It rebinds tempCanvas and leaves it unbound.
     */
    private Drawable clipToCircle(Context context, Drawable drawable) {
        synchronized (this) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Prepare a temporary canvas
            tempCanvas.setBitmap(bitmap);
            // Set the larger bounds on the drawable and prepare a circular path
            drawable.setBounds(innerBounds);
            Path path = new Path();
            //Add a circle that fit in the rectangle.
            path.addCircle(size / 2, size / 2, (size / 2) - (size / 10), Path.Direction.CW);
            // Save the current canvas state, set the clipping shape, draw the drawable, then restore the canvas
            tempCanvas.save();
            tempCanvas.clipPath(path);
            drawable.draw(tempCanvas);
            tempCanvas.restore();
            // Reset the canvas to let the other icons get drawn normally
            tempCanvas.setBitmap(null);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    /**
     * Needs four probes 12.5 percent in from the edges, at the left middle, top middle, right
     * middle and lower right, to share one opaque color. It then sets that color on colorDrawable
     * and requires the top-left diagonal, up to the probe inset, to be transparent or that same
     * color. At 192 px the probes are (24,96), (96,24), (168,96) and (168,168).
     */
    private static boolean tryUniformBorderColor(ColorDrawable colorDrawable, Bitmap bitmap, int w, int h) {
        int x = (int) (w * 0.125f);
        int y = (int) (h * 0.125f);
        int color = bitmap.getPixel(x, (h / 2));
        if (!isTransparent(color)) {
            if (bitmap.getPixel(w / 2, y) != color) {
                return false;
            }
            if (bitmap.getPixel(w - x, h/2) != color || bitmap.getPixel(w - x, h - y) != color) {
                return false;
            }

            colorDrawable.setColor(color);
            int size = Math.min(x, y);
            for (int i = 0; i < size; i++) {
                int c = bitmap.getPixel(i, i);
                if (!isTransparent(c) && c != color) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Computes max(min, min(t, max)); with min 0 and non-negative arguments, the result is the
     * smaller of t and max.
     */
    private static int clamp(int min, int t, int max) {
        return Math.max(min, Math.min(t, max));
    }

    /**
     * Maps the score to a style by descending thresholds, from 0 for a full square to 9 for low
     * scores. The score steps that measureBackgroundScore produces each land on one of these
     * thresholds.
     */
    private static int classifyStyle(ColorDrawable bg, Bitmap bitmap) {
        float result = measureBackgroundScore(bitmap, bg);
        if (result >= 1f) {
            return 0;
        } else if (result >= 0.95f) {
            return 1;
        } else if (result >= 0.90f) {
            return 2;
        } else if (result >= 0.85f) {
            return 3;
        } else if (result >= 0.80f) {
            return 4;
        } else if (result >= 0.75f) {
            return 5;
        } else if (result >= 0.70f) {
            return 6;
        } else if (result >= 0.55f) {
            return 7;
        } else if (result >= 0.5f) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Uses style 10, so foreground and background both span iconBounds and the mask clips them
     * alike. A missing background layer becomes white.
     */
    public Bitmap renderAdaptive(AdaptiveIconDrawable icon) {
        synchronized (this) {
            int style = 10;
            Drawable backgroundDrawable = icon.getBackground();
            Drawable foregroundDrawable = icon.getForeground();
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(Color.WHITE);
            }
            Bitmap output = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(output);
            drawIconWithStyle(tempCanvas, backgroundDrawable, foregroundDrawable, style);
            tempCanvas.setBitmap(null);
            return output;
        }
    }

    /**
     * Draws the drawable, clipped to a circle, at three-quarter size over a white background, or
     * over the dark color resource in dark mode.
     */
    public Bitmap renderCircleIcon(Context context, Drawable icon) {
        synchronized (this) {
            ColorDrawable backgroundDrawable = ThemeUtil.DarkModeHelper.isDarkMode() ?
                    new ColorDrawable(ContextCompat.getColor(context, R.color.icon_circle_background_dark)) : new ColorDrawable(Color.WHITE);
            Bitmap output = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // clipToCircle rebinds tempCanvas, so it has to run before output is bound.
            Drawable foregroundDrawable = clipToCircle(context, icon);
            tempCanvas.setBitmap(output);
            drawIconWithStyle(tempCanvas, backgroundDrawable, foregroundDrawable, 9);
            tempCanvas.setBitmap(null);
            return output;
        }
    }

    /**
     * Probes a raster of the drawable to choose a layout style, then draws the original drawable,
     * not the raster, in that style. classifyStyle may replace the white background color with a
     * detected one, which is why the same ColorDrawable goes to both calls.
     */
    public Bitmap renderRecognized(Drawable drawable) {
        synchronized (this) {
            ColorDrawable backgroundDrawable = new ColorDrawable(Color.WHITE);
            Bitmap output = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            Bitmap bitmap = drawableToBitmap(drawable, size);
            int style = classifyStyle(backgroundDrawable, bitmap);
            Log.d("IconPack", "recognizeBitmap = " + style);
            // The probe raster is recycled only when drawableToBitmap created it; a
            // BitmapDrawable's own bitmap is still in use.
            if (!(drawable instanceof BitmapDrawable)) {
                bitmap.recycle();
            }
            tempCanvas.setBitmap(output);
            drawIconWithStyle(tempCanvas, backgroundDrawable, drawable, style);
            tempCanvas.setBitmap(null);
            return output;
        }
    }

    /**
     * Draws the given bitmap at three-quarter size over the default background drawable resource,
     * through drawPaddedIcon.
     */
    public Bitmap renderWithDefaultBackground(Context context, Bitmap iconBitmap) {
        synchronized (this) {

            Drawable backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.icon_default_background);
            Drawable foregroundDrawable = new BitmapDrawable(context.getResources(), iconBitmap);

            Bitmap output = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            tempCanvas.setBitmap(output);
            drawPaddedIcon(tempCanvas, backgroundDrawable, foregroundDrawable);
            tempCanvas.setBitmap(null);
            return output;
        }
    }

}
