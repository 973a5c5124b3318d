/*
 * Stand-in for the framework class android.app.wallpaper.WallpaperDescription (API 36), which the
 * SDK 35 android-all jar lacks. Robolectric's ShadowWallpaperManager names it in method signatures,
 * so without it WallpaperManager cannot even be loaded in tests. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

/**
 * An empty body suffices, because resolving a signature that names this class needs only the class
 * itself to exist.
 */
public final class WallpaperDescription {
}
