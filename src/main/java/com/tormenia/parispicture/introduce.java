/*
 * Full-screen screen that shows a centred white message taken from the launching intent. When a
 * positive duration is given, it closes itself after that many milliseconds with RESULT_OK.
 * onCreate reads the extras first, then the shared "favourable" preferences, and then builds the
 * whole view in code. The result intent carries an empty-string extra whose key comes from the
 * "critique" preference. On every creation the screen also copies the "pleasing" preference into
 * "liking".
 */
package com.tormenia.parispicture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class introduce extends Activity {
	long duration;
	SharedPreferences prefs;
	String extraKey;
	String message;
	Bundle extras;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		extras = getIntent().getExtras();
		
		// Without extras the duration is 0, so no timer starts and the screen stays until the user
		// leaves it.
		if(extras == null) {
		    duration = 0;
		    message  = "";
		} else {
		    duration = extras.getLong("fridge");
		    message  = extras.getString("economies");
		}
		
		prefs = getSharedPreferences("favourable", MODE_PRIVATE);
	    extraKey = prefs.getString("critique", "");

	    SharedPreferences.Editor editor = prefs.edit();
		// multicast.onResume treats a "liking" value equal to its own "pleasing" value as a reason
		// to stay open, so this write decides what that screen does when it comes back.
		editor.putString("liking",prefs.getString("pleasing", "")).apply();

		// requestWindowFeature has to run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    RelativeLayout layout = new RelativeLayout(this);
	    TextView messageTextView = new TextView(this);
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    layout.setLayoutParams(layoutParams);

	    //Text Layout
	    messageTextView.setText(message);
	    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	    messageTextView.setTextColor(Color.WHITE);
	    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);                
	    layout.addView(messageTextView,layoutParams);            

	    //Draw Screen
	    setContentView(layout);
	    
		   if(duration > 0) {
				   // The interval equals the total, so onTick does nothing and onFinish fires once
				   // after the duration; for example, 3000 gives a single finish after 3 seconds.
				   CountDownTimer startTimer = new CountDownTimer(duration, duration) {
			    	     public void onTick(long millisUntilFinished) {
		
			    	     }
		
			    	     public void onFinish() {
			    	    	    Intent intent = new Intent();
			    	    	    // The key is whatever "critique" held when onCreate ran, and the
			    	    	    // caller's onActivityResult receives it with an empty value.
			    	    	    intent.putExtra(extraKey, "");
			    	    	    setResult(RESULT_OK, intent);    
			    	    	    finish();
			    	     }
				   };

				   startTimer.start();
		   }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
				super.onDestroy();
	}
}
