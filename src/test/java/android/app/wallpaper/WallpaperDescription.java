package android.app.wallpaper;

/**
 * Host shim, not app code: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * the SDK 35 runtime lacks; without it, Context.setWallpaper fails to load under the test host.
 */
public final class WallpaperDescription {
}
