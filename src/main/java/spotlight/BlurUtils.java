/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns a new ARGB_8888 bitmap of
 * the same size. The input is recycled, so callers give up the bitmap they pass in.
 */
package spotlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

  /** Applies a default Gaussian blur to the provided bitmap. */
  public static Bitmap blurBitmap(Context context, Bitmap sampled) {
    // A radius of 18 lies within the intrinsic's accepted range of up to 25.
    return blurBitmapWithRadius(context, sampled, 18);
  }

  public static Bitmap blurBitmapWithRadius(Context context, Bitmap sampled, int blurRadius) {
    RenderScript rs;
    Bitmap out = Bitmap.createBitmap(sampled.getWidth(), sampled.getHeight(), Bitmap.Config.ARGB_8888);
    // A fresh RenderScript context is created on every call and destroyed before returning.
    rs = RenderScript.create(context.getApplicationContext());
    Allocation input = Allocation.createFromBitmap(rs, sampled);
    Allocation output = Allocation.createFromBitmap(rs, out);
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    blur.setRadius(blurRadius);
    blur.setInput(input);
    blur.forEach(output);
    output.copyTo(out);
    // Recycled only after the blurred result has been copied into out.
    sampled.recycle();

    rs.destroy();
    blur.destroy();
    return out;
  }
}
