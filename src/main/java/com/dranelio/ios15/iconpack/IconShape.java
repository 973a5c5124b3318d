package com.dranelio.ios15.iconpack;

import android.annotation.SuppressLint;
import android.graphics.Path;

/**
 * Parses the path data once into a shared Path; getShapePath returns a new Path copied from it, so
 * callers can transform their copy without changing the shared one.
 */
public class IconShape {
    @SuppressLint("RestrictedApi")
    private static final Path iconShapePath = androidx.core.graphics.PathParser.createPathFromPathData("M24,0C24,0 0,0 0,24L0,76C0,76 0,100 24,100L76,100C76,100 100,100 100,76L100,24C100,24 100,0 76,0L24,0z");

    static Path getShapePath() {
        return new Path(iconShapePath);
    }
}
