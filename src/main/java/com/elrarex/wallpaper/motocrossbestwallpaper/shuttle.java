package com.elrarex.wallpaper.motocrossbestwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The way back to the gallery: the running WallpaperActivity comes to the front and the screens
 * above it close.
 */
public class shuttle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, WallpaperActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
