/*
 * Main screen driven by the "favourable" preferences and the "syrian" JSON parsed into AdConfig.
 * onCreate loads stored strings and counters, fills the share and review buttons, and picks the
 * headline, the rating bar and the review button visibility from counters such as frogs,
 * investing, francois and paradox. AdEvent values from envelope31 gate an ad keyed by cues, and
 * those from envelope32 gate a preload keyed by mips. From the second onResume on, the stored
 * "liking" value decides whether the screen re-preloads and stays or finishes.
 */
package com.tormenia.parispicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class multicast extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String rolex;
	String cues;
	String mips;
	String pleasing;
	String pachaimuthu;
	String artery;
	String spares;
	String empty;
	String modest;
	String scratch;
	String kamalapathi;
	String paragraphs;
	String poetry;
	String adjustment;
	String proverbs;
	String assemblies;
	String burlington;
	String skinner;
	String aires;
	String zinc;
	String madhu;
	String viability;
	String congress;
	int 	 eliot;
	String camping;

	private InterstitialAd interstitialAd;

	AdConfig emptyData;
	AdConfig adConfig;

	long		paradox;
	long		score;
	/**
	 * Counts onResume calls since onCreate; the first resume comes straight after creation and is
	 * skipped by the resumeCount > 1 test.
	 */
	long		resumeCount;
	long		shrinath;
	long worry;
	long francois;
	/**
	 * Copy of the "frogs" preference taken in onCreate and bumped together with it in
	 * ShareClickListener; above 0 it selects the "discovery" text, while the ad gates read the
	 * preference itself.
	 */
	long frogs;
	/**
	 * Copy of the "investing" counter, bumped whenever the review button is hidden; above 4 it
	 * selects the "discovery" text, and at 5 or more the share button stops opening this package's
	 * listing.
	 */
	long investing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here so that each new instance starts counting resumes from zero.
		resumeCount = 0;
		
		emptyData = new AdConfig();
		prefs = getSharedPreferences("favourable", MODE_PRIVATE);
		rolex = prefs.getString("rolex", "");
		cues = prefs.getString("cues", "");
		mips = prefs.getString("mips", "");
		pleasing = prefs.getString("pleasing", "");
		pachaimuthu = prefs.getString("pachaimuthu", "");
		artery = prefs.getString("artery", "");
		spares = prefs.getString("spares", "");
		modest = prefs.getString("modest", "");
		scratch = prefs.getString("scratch", "");
		kamalapathi = prefs.getString("kamalapathi", "");
		empty = "";
		paragraphs = prefs.getString("paragraphs", "");
		poetry = prefs.getString("poetry", "");
		adjustment = prefs.getString("adjustment", "");
		proverbs = prefs.getString("proverbs", "");
		burlington = prefs.getString("burlington", "");
		skinner = prefs.getString("skinner", "");
		aires = prefs.getString("aires", "");
		zinc = prefs.getString("zinc", "");
		madhu = prefs.getString("madhu", "");
		viability = prefs.getString("viability", "");
		congress = prefs.getString("congress", "");
		camping = prefs.getString("camping", "");
		assemblies = prefs.getString("assemblies", "");
		// Uses "camping" as the fallback string when "eliot" is absent; Integer.parseInt throws
		// NumberFormatException in onCreate if the chosen string is not a number, including an
		// empty one.
		eliot = Integer.parseInt(prefs.getString("eliot", camping));
		
		SharedPreferences.Editor editor = getSharedPreferences("favourable", MODE_PRIVATE).edit();
		// Sets "liking" to this screen's rolex value, which onResume later compares against rolex,
		// pleasing and pachaimuthu.
		editor.putString("liking",rolex).apply();
		Gson gson = new Gson();
		// The parsed configuration is kept in a field and replaced again in the else branch below
		// and in onResume.
		adConfig = gson.fromJson(prefs.getString("syrian", ""), AdConfig.class);	
		
		// These counters are read once here, and the branches below test these copies; only the ad
		// gates re-read "frogs" from the preferences.
		francois = prefs.getLong("francois", 0);
		paradox  = prefs.getLong("paradox", 0);
		score    = prefs.getLong("score", 0);
		shrinath   = prefs.getLong("shrinath", 0);
		worry   = prefs.getLong("worry", 0);
		frogs	= prefs.getLong("frogs", 0);
		investing = prefs.getLong("investing", 0);

		setContentView(R.layout.khan);		
		
		Button shareButton = (Button) (findViewById(R.id.formed));
        Button reviewButton = (Button) (findViewById(R.id.various));

        shareButton.setText(prefs.getString("tote", empty));
        reviewButton.setText(prefs.getString("mourning", empty));
        
        shareButton.setOnClickListener(
	            new ShareClickListener(this));
        reviewButton.setOnClickListener(
	            new ReviewClickListener(this));
        
        Button okButton = ((Button)(findViewById(R.id.oyster)));
        final RatingBar ratingBar = ((RatingBar)(findViewById(R.id.mclaren)));
        // Hidden by default, and shown only on the "federation" branch below.
        ratingBar.setVisibility(View.GONE);
        
	    okButton.setOnClickListener(new OkClickListener(this));
	      // Read the stored configuration data
	      if(adConfig.envelope31 == null) {adConfig.envelope31="";}

	      // init comes before every AdManager query in this method, as it does in labor.
	      AdManager.init(this);
		  // envelope31 sets the limits for the opening ad keyed by cues.
		  AdEvent adEvent = new AdEvent(adConfig.envelope31);

		  boolean openingAd = false;
		  // openingAd is computed once and used again after the if/else, so setNetwork and loadAndShow run
		  // at most once per onCreate here.
		  if(AdManager.shownToday(this,cues) < adEvent.minimum && AdManager.clickedToday(this, cues) < adEvent.seed && prefs.getLong("frogs", 0) < 1 && prefs.getBoolean("ease", false) == true
				  && AdManager.shouldTrigger(this, cues, adEvent.start, adEvent.every, adEvent.limit) == true) {
		  openingAd = true;
		  } else openingAd = false;

	      // For example, with no spares ad shown today, openingAd false, frogs 0 and investing 4,
	      // the else branch runs; investing 5 on its own is enough to select "discovery".
	      if(AdManager.shownToday(this,spares) != 0 || openingAd == true || frogs > 0 || investing > 4) {
	    	   ((TextView) findViewById(R.id.commonly)).setText(prefs.getString("discovery", empty));			
	       }
	       else {
	    	   ((TextView) findViewById(R.id.commonly)).setText(prefs.getString("federation", empty));

	    	   // The rating bar appears only here: no spares ad shown today, no opening ad, no
	    	   // listing opened from share, and investing at most 4.
	    	   ratingBar.setVisibility(View.VISIBLE);
	    	   
 	    	   gson = new Gson();
 		       // Re-reads "syrian". From here on adEvent comes from envelope32 on this path only.
 		       adConfig = gson.fromJson(prefs.getString("syrian", empty), AdConfig.class);	
						      if(adConfig.envelope32 == null) {adConfig.envelope32="";}
			  adEvent = new AdEvent(adConfig.envelope32);

			  // The review button is hidden if either (ease false or shownToday(spares) 0) with
			  // francois+paradox > ajitesh and yadavesvara equal to assemblies, or score+shrinath
			  // > 15 with francois+paradox > 1. For example, 10+6 and 1+1 hide it.
			  if(((prefs.getBoolean("ease", false) == false || AdManager.shownToday(this,spares) == 0)
					  && (francois + paradox) > adConfig.ajitesh
						     &&   
					  adConfig.yadavesvara.equals(assemblies))
					  || (((score + shrinath) > 15 && (francois + paradox) > 1))) {

		          Button yboxBtn = (Button) (findViewById(R.id.various));
		          yboxBtn.setVisibility(View.GONE);

		          //Then set the other button centered in the screen
		          Button aboxBtn = (Button) (findViewById(R.id.formed));               
		          // Adding ALIGN_PARENT_RIGHT with value 0 clears that rule, and CENTER_IN_PARENT
		          // then centres the share button once the review button is gone.
		          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)aboxBtn.getLayoutParams();
		          params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		          params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		          aboxBtn.setLayoutParams(params);     
		          

			      // Writes investing+1 through the editor field, not the local editor above; the
			      // field copy is bumped too, so later checks in this instance see the new count.
			      this.editor = prefs.edit();
			      this.editor.putLong("investing", prefs.getLong("investing", 0) + 1);
				  this.editor.apply();
			      prefs = getSharedPreferences("favourable", MODE_PRIVATE);
			      investing = investing + 1;
			  }

	       }
	       
	       ((TextView) findViewById(R.id.georgia)).setText(prefs.getString("tukaram", empty));
	       ((TextView) findViewById(R.id.kerala)).setText(prefs.getString("buddhist", empty));

	       // When openingAd is true the else branch was skipped, so adEvent still comes from
	       // envelope31 here.
	       if(openingAd == true) {
	    	      		AdManager.setNetwork(adEvent.network);
			      		AdManager.loadAndShow(adEvent.unitId, this, adEvent.delay, cues);		    	   
	       }       
	       
	       // Rebuilt from envelope32 whichever branch ran; the null check is repeated because the
	       // first parse only defaulted envelope31.
	       if(adConfig.envelope32 == null) {adConfig.envelope32="";}
	       adEvent = new AdEvent(adConfig.envelope32);

	       // Same gate as the share path but for mips and without shouldTrigger. It is checked on every
	       // onCreate.
	       if(AdManager.shownToday(this,mips) < adEvent.minimum && AdManager.clickedToday(this, mips) < adEvent.seed && prefs.getLong("frogs", 0) < 1 && prefs.getBoolean("ease", false) == true) {
	       
		    		// The ad preloaded here is the one ReviewClickListener shows through
		    		// showPreloaded when isPreloaded returns true.
		    		AdManager.setNetwork(adEvent.network);
		    		AdManager.preload(adEvent.unitId, this, mips);
		    	   
		       }
	}

	@Override
	protected void onDestroy() {
		// Resets "liking" to rolex as the screen goes away, matching what onCreate wrote.
		SharedPreferences.Editor editor = getSharedPreferences("favourable", MODE_PRIVATE).edit();
		editor.putString("liking",rolex).apply();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// For example, after one trip to labor and back the count is 2, so the "liking" checks run
		// on that resume.
		resumeCount = resumeCount + 1;
		
		boolean stayOpen = false;
		
		   if(resumeCount > 1) {
		      if((resumeCount  > 1) == true) {
		    	  // "liking" may have been changed by another screen while this one was paused.
		    	  // pleasing or rolex keep the screen open, and pachaimuthu does so only when
		    	  // AdManager.shownTrigger equals cues. Any other value finishes it.
		    	  if(getSharedPreferences("favourable", MODE_PRIVATE).getString("liking", "").equals(pleasing)) {
		    		  stayOpen = true;
		    	  }
		    	  else if(getSharedPreferences("favourable", MODE_PRIVATE).getString("liking", "").equals(pachaimuthu)) {
		    		  if(AdManager.shownTrigger.equals(cues)) {
		    			  stayOpen = true;
		    		  }
		    	  }
		    	  else if(getSharedPreferences("favourable", MODE_PRIVATE).getString("liking", "").equals(rolex)) {
	    		  stayOpen = true;
		    	  }
		      }
		      // Re-parses "syrian" on each resume that keeps the screen open, so a configuration
		      // stored while the screen was paused takes effect here.
		      if(stayOpen == true) {
		  	    // Read the stored configuration data
		  	    Gson gson = new Gson();
		  	    adConfig = gson.fromJson(prefs.getString("syrian", empty), AdConfig.class);	
		  	    
		  	    if(adConfig.envelope32 == null) {adConfig.envelope32 = "";}

		  	    AdEvent adEvent = new AdEvent(adConfig.envelope32);

		  	    if(AdManager.shownToday(this,mips) < adEvent.minimum && AdManager.clickedToday(this, mips) < adEvent.seed && prefs.getLong("frogs", 0) < 1 && prefs.getBoolean("ease", false) == true) {
		  	    	// When isPreloaded is true, destroy, setNetwork and preload run only if
		  	    	// AdManager.preloadTrigger differs from mips.
		  	    	if(AdManager.isPreloaded(this) == true) {
		  	           	 if(!AdManager.preloadTrigger.equals(mips)) {
		 		    		AdManager.destroy(this);

		 		    		AdManager.setNetwork(adEvent.network);
			      		    AdManager.preload(adEvent.unitId, this, mips);
		  	           	 }    	    	
		  	    	}
		  	    	else {
			    		AdManager.setNetwork(adEvent.network);
			      		AdManager.preload(adEvent.unitId, this, mips);
		  	    	}
		  	    }
		      }
		  
		  

		         // Both paths reset "liking" to rolex, so if nothing else writes it before the
		         // next resume, the rolex test keeps the screen open then; only this path
		         // finishes.
		         if(stayOpen == false) {			      				      
				      SharedPreferences.Editor editor = 
				    		  getSharedPreferences("favourable", MODE_PRIVATE).edit();
				      editor.putString("liking",rolex).apply();
				      finish();
		         }
		         else {
			      SharedPreferences.Editor editor = 
			    		  getSharedPreferences("favourable", MODE_PRIVATE).edit();
			      editor.putString("liking",rolex).apply();		        	 
		         }
		   }
		   
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		  // Forwards the result straight to AdManager without calling super, as labor does.
		  AdManager.onCountdownResult(requestCode, resultCode, data);
		}

	/**
	 * Same lookup and fallback as labor.openListing, but it uses this screen's zinc, madhu and
	 * kamalapathi values read in onCreate.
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
	  	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  	        	intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	  	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  	            intent.setComponent(name);
	  	            context.startActivity(intent);
	  	          // Stops at the first match, so only one activity is started.
	  	          break;
	  	        }
	  	  }
	  	  // If the preferred app didn't handle it, fall back to a plain VIEW intent
	  	  if (launched == false)
	  	      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(madhu + queryPrefix))); 
	  	  
	  	    }
	
	/**
	 * Parses "syrian" once, when the listener is built in onCreate, so its clicks keep using that
	 * snapshot of beaches.
	 */
	class ShareClickListener  implements View.OnClickListener {
		private multicast activity;		
		AdConfig data;

	    ShareClickListener(multicast ctx){ 
	    	activity = ctx;  
	    	  
		      // Read the stored configuration data
		      Gson gson = new Gson();
		      // prefs, openListing, modest, scratch, viability and eliot resolve to the enclosing
		      // multicast instance, the same object held in activity.
		      data = gson.fromJson(prefs.getString("syrian", ""), AdConfig.class);		    	

	    }
	    
		public void onClick(View v) {
				
			   Intent sIntent = null;

			   // Opens this package's own listing while shownToday(spares) is 0, frogs < 1 and investing
			   // < 5. Bumping "frogs" makes later clicks skip this branch.
			   if(AdManager.shownToday(this.activity,spares) == 0 && activity.frogs < 1 && activity.investing < 5) {
		      
				      try {		        	 
				    	  // With the package name as the query, the VIEW URI is zinc followed by
				    	  // this package's name.
				    	  openListing(this.activity,this.activity.getPackageName());
					      activity.editor = activity.prefs.edit();
					      activity.editor.putLong("frogs", 1 + activity.prefs.getLong("frogs", 0));
					      activity.editor.apply();
					      prefs = getSharedPreferences("favourable", MODE_PRIVATE);
					      activity.frogs = activity.frogs + 1;
				      } catch (ActivityNotFoundException anfe) {
				    	  // Only starting the listing can throw here; on failure the screen closes
				    	  // and "frogs" is not bumped.
				    	  activity.finish();
				      }
			   }
			   else if(((((activity.francois + activity.paradox) % 2) == 0) &&
				   		 data.beaches.toLowerCase().equals(modest))
						||
						data.beaches.toLowerCase().equals(scratch)) {
						// Reached when beaches in lowercase equals scratch, or equals modest while
						// francois + paradox is even; for example, sums of 0 or 2 qualify and 1
						// does not.
						sIntent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse(viability +
								activity.prefs.getString("todo", "")));

						// eliot holds the flag bits parsed in onCreate.
						sIntent.addFlags(eliot);

						try {
							// "liking" becomes artery before leaving, so on return onResume
							// finishes this screen unless artery equals one of the values it
							// accepts.
							SharedPreferences.Editor editor = getSharedPreferences("favourable", MODE_PRIVATE).edit();
							editor.putString("liking",artery).apply();
					        activity.startActivity(sIntent);						        	 
						} catch (ActivityNotFoundException anfe) {
				    	  activity.finish();
				      	}
				 
				    }
				   
				    else {
				      // The final fallback opens labor, whose onCreate rewrites "liking" to its
				      // linn value.
				      activity.startActivity(new Intent(activity, labor.class));		    	   
				    }
		}
	}

	class ReviewClickListener  implements View.OnClickListener {
		private multicast activity;		

	    ReviewClickListener(multicast ctx){ 
	    	activity = ctx;  	    	
	    }
	    
		/**
		 * Parses "syrian" fresh on every click, unlike ShareClickListener.
		 */
		public void onClick(View v) {
		      // Read the stored configuration data
		      Gson gson = new Gson();
		      AdConfig data = gson.fromJson(prefs.getString("syrian", ""), AdConfig.class);	 
		      
		      if(data.envelope32 == null) {data.envelope32 = ""; }
		      
			  AdEvent adEvent = new AdEvent(data.envelope32);
				      
		       // The preloaded mips ad is shown only when this four-part gate holds, shouldTrigger
		       // agrees and an ad is preloaded; every other combination finishes the screen.
		       if(AdManager.shownToday(this.activity,mips) < adEvent.minimum 
		    	  && AdManager.clickedToday(this.activity, mips) < adEvent.seed 
		    	  && prefs.getLong("frogs", 0) < 1 
		    	  && prefs.getBoolean("ease", false) == true) {
				    if(AdManager.shouldTrigger(this.activity, mips, adEvent.start, adEvent.every, adEvent.limit) == true) {
					    if(AdManager.isPreloaded(this.activity) == true) {
					    		AdManager.showPreloaded(this.activity, adEvent.delay, mips);					    	 
					    }
					    else {
					    	activity.finish();
					    }
				    }
				    else {
				    	activity.finish();
				    }
				 }
				 else {
					  activity.finish();
				 }
		  }
	}

	class OkClickListener  implements View.OnClickListener {
		private multicast activity;		

	    OkClickListener(multicast ctx){ 
	    	activity = ctx;    	  
	    }
	    
		/**
		 * finish leads to onDestroy, which resets "liking" to rolex.
		 */
		public void onClick(View v) {
      activity.finish();
		  }
	}
}
