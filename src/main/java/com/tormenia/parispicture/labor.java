/*
 * Shows a black screen of eight tiles whose texts come from the "favourable" preferences; each
 * tile icon opens a listing built from a stored URI prefix and a per-tile query. onCreate loads
 * the stored strings, writes "linn" into "liking", fills the views, then parses the "syrian" JSON
 * and uses its envelope41 string to decide, through AdManager and a "dixie" key, whether to load
 * and show an ad. openListing sends a VIEW intent to the app named by "kamalapathi" when it can
 * handle it, and otherwise to a second URI prefix. Activity results are forwarded to AdManager.
 */
package com.tormenia.parispicture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class labor extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String linn;
	String dixie;
	String zinc;
	String madhu;
	String viability;
	String congress;
	String kamalapathi;
	String booked;
	String isabella;
	String empty;
	
	/**
	 * Closes the screen; its public (View) signature fits an XML onClick handler, and it has the
	 * same effect as the "lonely" view's listener.
	 */
	public void exits(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vicious);
		
	    findViewById(R.id.lonely).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	    		finish();
	        }
	    });

		// Every key below comes from the same "favourable" file the other screens use, and missing
		// keys yield the empty string.
		prefs = getSharedPreferences("favourable", MODE_PRIVATE);
		
		empty = "";
		linn = prefs.getString("linn", empty);
		dixie = prefs.getString("dixie", empty);
		zinc = prefs.getString("zinc", empty);
		madhu = prefs.getString("madhu", empty);
		viability = prefs.getString("viability", empty);
		congress = prefs.getString("congress", empty);
		kamalapathi = prefs.getString("kamalapathi", empty);
		booked = prefs.getString("booked", empty);
		isabella = prefs.getString("isabella", empty);
		
		// multicast.onResume reads "liking" after being paused and finishes unless the value
		// equals its pleasing, rolex or (conditionally) pachaimuthu value, so returning there from
		// this screen depends on what "linn" holds.
		SharedPreferences.Editor editor = getSharedPreferences("favourable", MODE_PRIVATE).edit();
		editor.putString("liking",linn).apply();
		
		((TextView) findViewById(R.id.director)).setText(prefs.getString("rome", empty));
        // Each tile repeats one pattern: a title text, the shared "wisdom" name, and an icon whose
        // click passes its own preference value to openListing.
        TextView gamesTextView=(TextView)findViewById(R.id.kevalkishore);
        gamesTextView.setText(prefs.getString("games", empty));		
        ImageView iconImageView = (ImageView)findViewById(R.id.pictured);
        TextView nameTextView=(TextView)findViewById(R.id.locally);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        // The query is read inside onClick, so a change to that preference made after onCreate is
        // still picked up on the next click.
        iconImageView.setOnClickListener(new View.OnClickListener() {
        	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("rubin", empty));

	    	 }
         
        });
        
        ((TextView) findViewById(R.id.ankle)).setText(prefs.getString("fibre", empty));
    	// Reassigning iconImageView and nameTextView for the next tile does not affect earlier
    	// listeners, because none of them refers to these variables.
    	iconImageView = (ImageView)findViewById(R.id.sanchez);
        nameTextView=(TextView)findViewById(R.id.capacitor);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
       	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("analyzer", empty));	    		 
	    	 }
        
        });
        
        ((TextView) findViewById(R.id.toll)).setText(prefs.getString("draft", empty));
    	iconImageView = (ImageView)findViewById(R.id.ajaatshatru);
        nameTextView=(TextView)findViewById(R.id.ranjan);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
          	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("farms", empty));	    		
	    	 }
        
        });

        ((TextView) findViewById(R.id.lima)).setText(prefs.getString("kaushal", empty));
    	iconImageView = (ImageView)findViewById(R.id.educ);
        nameTextView=(TextView)findViewById(R.id.electra);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
         	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("surname", empty));

	    	 }
        
        });
        
        ((TextView) findViewById(R.id.bisaj)).setText(prefs.getString("hotjobs", empty));
    	iconImageView = (ImageView)findViewById(R.id.marked);
        nameTextView=(TextView)findViewById(R.id.newsgator);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
        	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("taurus", empty));
	    	 }
        
        });
        
        ((TextView) findViewById(R.id.inks)).setText(prefs.getString("basudha", empty));
    	iconImageView = (ImageView)findViewById(R.id.making);
        nameTextView=(TextView)findViewById(R.id.chlorine);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
        	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("indulgence", empty));
	    	 }
        
        });

        ((TextView) findViewById(R.id.amateur)).setText(prefs.getString("endure", empty));
    	iconImageView = (ImageView)findViewById(R.id.sectional);
        nameTextView=(TextView)findViewById(R.id.residences);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
        	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("ratannabha", empty));
	    	 }
        
        });

        ((TextView) findViewById(R.id.thiruvalluvar)).setText(prefs.getString("deepthroat", empty));
    	iconImageView = (ImageView)findViewById(R.id.andorra);
        nameTextView=(TextView)findViewById(R.id.another);
        nameTextView.setText(prefs.getString("wisdom", empty));  
        iconImageView.setOnClickListener(new View.OnClickListener() {
        	 
	    	 @Override
	         public void onClick(View arg0) {
	    		 openListing(labor.this,prefs.getString("divakar", empty));
	    	 }
        
        });

        
        RelativeLayout layout;
        layout = (RelativeLayout) findViewById(R.id.mainLL);
		layout.setBackgroundColor(Color.BLACK); 
		
	      // Read the stored configuration data
	      Gson gson = new Gson();
	      // envelope41 is the only field of this configuration that this screen reads.
	      AdConfig adConfig = gson.fromJson(prefs.getString("syrian", empty), AdConfig.class);		    	
	      // A field absent from the JSON comes back null. Defaulting it to "" keeps null out of
	      // the AdEvent constructor.
	      if(adConfig.envelope41 == null) {adConfig.envelope41="";}

	      // init runs before the AdEvent, shownToday and clickedToday calls below; keep this order.
	      AdManager.init(this);
		  // The fields read below (minimum, seed, start, every, limit, network, unitId and delay)
		  // all come from this one envelope41 string.
		  AdEvent adEvent = new AdEvent(adConfig.envelope41);

	      // All four must hold: both dixie counts are below adEvent's limits, "frogs" is still
	      // below 1, and "ease" is true.
	      if((AdManager.shownToday(this,dixie) < adEvent.minimum 
	    	  && AdManager.clickedToday(this, dixie) < adEvent.seed)
	    	  && prefs.getLong("frogs", 0) < 1 
	    	  && prefs.getBoolean("ease", false) == true) {
		    // setNetwork and loadAndShow run only when shouldTrigger also returns true.
		    if(AdManager.shouldTrigger(this, dixie, adEvent.start, adEvent.every, adEvent.limit) == true) {
		    	// Every AdManager call on this screen is keyed by dixie, while multicast uses its
		    	// cues, mips and spares values.
		    	AdManager.setNetwork(adEvent.network);
		    	AdManager.loadAndShow(adEvent.unitId, this, adEvent.delay, dixie);		       			
		    }
		    
		  }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.illusion, menu);

		return super.onCreateOptionsMenu(menu);
	}

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.action_share:
        	Intent shareIntent= new Intent();
        	shareIntent.setAction("android.intent.action.SEND");
        	// madhu is also the fallback URI prefix in openListing, so the shared text is the same
        	// string that the fallback would build for this package; the MIME type comes from
        	// "booked".
        	shareIntent.putExtra("android.intent.extra.TEXT", madhu + getPackageName());
        	shareIntent.setType(booked);
        	startActivity(shareIntent);        	
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks for an activity of the package named by kamalapathi among those that can view zinc +
	 * queryPrefix, and starts the first match with an explicit component and task flags. If
	 * nothing matches, including when the list is empty, a second VIEW intent on madhu +
	 * queryPrefix goes to whatever app handles it.
	 */
	public void openListing(Context context, String queryPrefix) {
  	  boolean launched = false;
  	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zinc + queryPrefix));
  	    PackageManager pm = context.getPackageManager();
  	    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
  	    for(ResolveInfo info : activities){
  	        if (info.activityInfo.applicationInfo.packageName.equals(kamalapathi))
  	        {
  	        	launched=true;
  	        	ComponentName name=new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
  	        	// NEW_TASK lets the start work from any Context, not just an activity;
  	        	// RESET_TASK_IF_NEEDED and CLEAR_TOP reuse the target's task and clear the
  	        	// activities above the target in it.
  	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	        	intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
  	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	            intent.setComponent(name);
  	            context.startActivity(intent);
  	          // Stops at the first match, so a second activity from the same package is never
  	          // started too.
  	          break;
  	        }
  	  }
  	  // If the preferred app didn't handle it, fall back to a plain VIEW intent
  	  if (launched == false)
  	      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(madhu + queryPrefix))); 
  	  
  	    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go straight to AdManager.onCountdownResult; super is not called.
		AdManager.onCountdownResult(requestCode, resultCode, data);
	}
}
