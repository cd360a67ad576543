package android.app.wallpaper;

/**
 * Host gap filler for tests: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type,
 * which the SDK 35 android-all jar lacks; without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}
