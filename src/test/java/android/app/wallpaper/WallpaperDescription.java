package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class, which android-all 15 lacks.
 * Without it setWallpaper fails with NoClassDefFoundError, so this empty class lets the host run.
 */
public final class WallpaperDescription {
}
