/*
 * Shows a full-screen, untitled screen with one centred white line of text taken from the
 * launching intent. When a positive timeout is passed, it closes itself after that delay with an
 * OK result. As it starts, it also copies the "matching" value into "executives" in the "ziya"
 * preferences.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class cables extends Activity {
	
	Bundle extras;
	long timeoutMs;
	String message;
	String resultKey;
	SharedPreferences prefs;
	CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// extras is null when the intent carries none, which leaves no timeout and an empty
		// message, so no timer is started.
		this.extras = getIntent().getExtras();
		
		if(extras == null) {
			timeoutMs = 0L;
			message = "";
		}else{
			// Bundle.getLong returns 0 when "refused" is absent, and a value of 0 or less also
			// skips the timer below.
			timeoutMs = extras.getLong("refused");
			message = extras.getString("qwest");
		}
		
		
		prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
		// The key put on the result intent comes from "school" and falls back to an empty key when
		// that preference is unset.
		resultKey = prefs.getString("school", "");
		String matchingPref = prefs.getString("matching", "");
		// "executives" is shared with cruise, which compares it in onResume to decide whether to
		// stay open.
		prefs.edit().putString("executives", matchingPref).apply();
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		RelativeLayout layout = new RelativeLayout(cables.this);
		final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rl);
		TextView text = new TextView(cables.this);
		text.setText(message);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		text.setTextColor(Color.WHITE);
		
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		layout.addView(text, rp);
		cables.this.setContentView(layout);
		
		if(timeoutMs>0){
			// The interval equals the total, so only onFinish matters; for example, a timeoutMs of
			// 3000 finishes the screen after about three seconds.
			timer = new CountDownTimer(timeoutMs, timeoutMs) {
			     public void onTick(long millisUntilFinished) { }
			     public void onFinish() {
			    	 Intent data = new Intent();
			    	 // The result carries only resultKey mapped to an empty string, which tells
			    	 // the caller that the delay ran out.
			    	 data.putExtra(resultKey, "");
			    	 cables.this.setResult(Activity.RESULT_OK, data);
			    	 cables.this.finish();
			     }
			  }.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps onFinish from calling setResult and finish on a destroyed
		// activity.
		if (timer != null) timer.cancel();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
