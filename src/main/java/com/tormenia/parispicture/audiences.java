/*
 * Shows a gallery of bundled wallpaper thumbnails with a full-size preview, and lets the user set,
 * save to Downloads, or share the selected image, while gating ad calls through AdManager. At
 * creation it loads key/value pairs from an encoded raw resource into the "favourable"
 * SharedPreferences and reads its string settings from them. It then keeps an ad configuration as
 * JSON under "syrian", with a version under "seam". When network and Play services are available,
 * it compares that version with one held in Firebase Realtime Database, then applies the local
 * copy, uploads a default, or downloads the remote copy. applyConfig, the gallery adapter and
 * onResume each check the stored configuration and AdManager's daily counts before showing or
 * preloading an ad.
 */
package com.tormenia.parispicture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own gallery selection listener and button click listener; initViews registers it for
 * both.
 */
public class audiences extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Counts onResume calls since onCreate reset it; onResume uses the count to choose whether to
     * refresh the preloaded ad.
     */
    private long resumeCount = 0;
    /**
     * Number of scroll-triggered ad checks so far; while it is 0 the adapter compares against
     * config.stages, and afterwards against config.adhd.
     */
    private long orbitCount = 0;

    /**
     * getView calls since the last scroll-triggered ad check; the adapter resets it to 0 each time
     * a check fires.
     */
    private int scrollCount = 0;
    VersionedConfig spareState;
    String secondLiking;
    String inboundValue;

    /**
     * Both lists are indexed by gallery position, so a position is only valid for the lists that
     * have at least that many entries.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;

    SharedPreferences prefs;
    String metricValue;
    String transitionId;
    String electronicId;

    /**
     * dentId and stickerId are preference values used as AdManager placement keys: dentId for the
     * ad shown at launch, stickerId for the preloaded ad.
     */
    String dentId;
    String stickerId;

    String swearId;
    String esteemValue;
    String trekId;
    String gentlyValue;
    String vimalId;
    String rotationId;
     SharedPreferences.Editor editor;
    /**
     * Version of the locally stored config ("seam"), compared in onCreate with remoteVersion and
     * with threshold.
     */
    Long localVersion;
    VersionedConfig cache;
    Long remoteVersion;
    /**
     * Parsed from "dealt"; it serves as the default config version and as the minimum local
     * version that allows applyConfig to run offline.
     */
    long threshold;
    /**
     * Random value in 1..limit drawn once per onCreate; applyConfig compares it with
     * config.inhibitors.
     */
    long roll;
    /**
     * 1 means save and 2 means share; it survives the permission dialog so
     * onRequestPermissionsResult can resume the chosen action.
     */
    int pendingAction;
    String remotePrefix;
    AdConfig config;


    FirebaseDatabase database ;
    DatabaseReference remoteRef;
    VersionedConfig remoteState;
    boolean isAdhered;



    private ImageView previewView;
    private LoadImageTask loadTask;

    /**
     * When true, onItemSelected starts no preview decode.
     */
    boolean skipLoad;
    int permissionRequestCode;
    private Gallery gallery ;

    String chooserTitle;
    String interestValue ;
    int limit;
    String empty;

    /**
     * Order matters here: prefs must be filled from the raw resource before any getString below,
     * and a local config must exist before the version comparison.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        resumeCount = 0;
        orbitCount = 0;
        // Every read and write in this class goes to this one private preferences file.
        prefs = getSharedPreferences("favourable", MODE_PRIVATE);
        editor = prefs.edit();


        // Runs first so that every getString below sees the decoded keys.
        this.loadPrefsFromRaw();

        empty="";

         insistValue =prefs.getString("insist", empty);
         campingValue =prefs.getString("camping", empty);
         initialLiking = prefs.getString("onto", empty);

         transitionId = prefs.getString("harvey", empty);
         electronicId = prefs.getString("seniors", empty);

         interestValue = prefs.getString("nrip", empty);
         dentId = prefs.getString("important", empty);
         stickerId = prefs.getString("proves", empty);
         dailyValue = prefs.getString("rolex", empty);
         swearId = prefs.getString("cues", empty);
         trekId = prefs.getString("mips", empty);
        gentlyValue = prefs.getString("linn", empty);
        vimalId = prefs.getString("dixie", empty);
        rotationId = prefs.getString("terry", empty);

         remotePrefix =prefs.getString("miquelon", empty);
         sabalValue = prefs.getString("pachaimuthu", empty);
         secondLiking =  prefs.getString("pleasing", empty);
        metricValue =  prefs.getString("metric", empty);
        defaultPolynesia =  prefs.getString("execute", empty);
        inboundValue = prefs.getString("paragraphs",empty);

        imagePrefix = prefs.getString("poetry", empty);
         cacheDirName = prefs.getString("answering", empty);
         fileSuffix= prefs.getString("adjustment", empty);
         periodValue= prefs.getString("isabella", empty);
         esteemValue = prefs.getString("proverbs", empty);
         separator = prefs.getString("burlington", empty);
         fileExtension= prefs.getString("skinner", empty);
         xeonValue= prefs.getString("aires", empty);
         dataColumnName= prefs.getString("montreal", empty);
         dateColumn= prefs.getString("rendering", empty);
         mimeTypeColumn= prefs.getString("weeds", empty);
         campingValue= prefs.getString("camping", empty);
         saunakValue= prefs.getString("assemblies", empty);
         resourceType= prefs.getString("diagnosis", empty);
         chooserTitle= prefs.getString("thailand", empty);

        // Reads "dealt", falling back to insistValue; if neither is numeric, parseLong throws
        // NumberFormatException and onCreate stops here.
        threshold  = Long.parseLong(prefs.getString("dealt", insistValue));
        repayValue  = Long.parseLong(prefs.getString("vinod", insistValue));
        // limit is the same number as threshold; it bounds the random rolls and is also passed as
        // the compress quality in shareWallpaper. Random.nextInt(limit) throws
        // IllegalArgumentException unless limit is positive.
        limit  = Integer.parseInt(prefs.getString("dealt", insistValue));
        limit  = Integer.parseInt(prefs.getString("dealt", insistValue));





        int versionCode =1;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        scrollCount = 0;
        // Must precede any AdManager call made from applyConfig.
        AdManager.init(this);



        // Gives a value from 1 to limit. For example, with limit 100 and config.inhibitors 30,
        // rolls 1 to 30 keep "ease" true, so ads stay enabled on about 30 percent of launches.
        this.roll = new Random().nextInt(limit) + 1;
        editor = prefs.edit();
        // Per-launch state: "worry" counts launches, the francois/paradox/investing counters
        // restart at 0, "ease" starts true until applyConfig's roll check, and "zhang" starts
        // false.
        editor.putString("liking",interestValue);
        editor.putLong("worry", 1+ prefs.getLong("worry",0));
        editor.putLong("francois", 0);
        editor.putLong("paradox",0 );
        editor.putLong("investing", 0);

        // Each placement key gets its own "keen" value in 1..limit; placement ids that are equal
        // share one key, and the later write wins.
        int f1 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+transitionId,f1);
        int f2 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+electronicId,f2);
        int f3 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+dentId,f3);
        int f4 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+stickerId,f4);
        int f5 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+swearId,f5);
        int f6 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+trekId,f6);
        int f7 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+vimalId,f7);
        int f8 = new Random().nextInt(limit) + 1;
        editor.putLong("keen"+rotationId,f8);
        editor.putBoolean("ease",true);
        editor.putBoolean("zhang",false);
        editor.putString("economies",prefs.getString("slips",empty));
        // apply writes to disk asynchronously but updates the in-memory values at once, so reads
        // later in onCreate see these values.
        editor.apply();

        prefs = getSharedPreferences("favourable", MODE_PRIVATE);






        // Must follow the getString calls above, because collectIds resolves names using
        // resourceType.
        initViews();


        Gson gson = new Gson();
        // An empty string means no config has been stored yet; otherwise the JSON and its "seam"
        // version fill cache and localVersion.
        String json = prefs.getString("syrian", empty);
        cache = new VersionedConfig();
        localVersion = (long) 0;

        if (!json.equals(empty)) {
            cache.saws = gson.fromJson(json, AdConfig.class);
            localVersion = prefs.getLong("seam", 0);
            cache.bleeding = localVersion;
        }

        // First run: a default config is stored with version threshold, and localVersion takes
        // that same value, so the later comparisons treat it as current.
        if ((localVersion == 0)) {

            saveConfigLocally();
            localVersion = threshold;
        }


        // Outcomes: an equal remote version applies the local config; a remote 999 with
        // localVersion >= threshold also applies it; any other remote version downloads the remote
        // config. Without network or Play services, or after an exception, the config is applied
        // only when localVersion >= threshold.
        if (isNetworkAvailable()) {
            try {

                if (isPlayServicesAvailable(this)) {

                     remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is remotePrefix followed by the "dayasagara" preference; only
                    // its "bleeding" child, the version number, is read first.
                    remoteRef = database.getReference(remotePrefix + prefs.getString("dayasagara",empty)).child("bleeding");
                    dataLoaded = false;
                    database.getReference(remotePrefix + prefs.getString("dayasagara",empty)).child("bleeding")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    dataLoaded = true;
                                    // getValue returns null when the child does not exist.
                                    remoteVersion = dataSnapshot.getValue(Long.class);

                                    // With no remote node, a default config is uploaded with
                                    // version threshold, and the comparison continues as if the
                                    // remote held threshold. For example, with threshold 5 on a
                                    // first run, local 5 equals remote 5, so applyConfig runs.
                                    if (remoteVersion == null) {
                                        uploadConfig();
                                        remoteVersion = new Long(threshold);
                                    }




                                    // equals compares the boxed Long values, not their identity.
                                    if (remoteVersion.equals(localVersion)) {
                                        applyConfig();

                                    }
                                    else {
                                        if ((remoteVersion == 999) && (localVersion >= threshold)) {
                                            applyConfig();
                                        }
                                        else {
                                            loadRemoteState();
                                        }


                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError err) {
                                    dataLoaded = true;
                                    SharedPreferences settings = getSharedPreferences("favourable", MODE_PRIVATE);

                                    // "zhang" is set to true only by applyConfig when the
                                    // polynesia check matches; it decides whether error text is
                                    // shown as a toast.
                                    if (settings.getBoolean("zhang", false) == true) {
                                        Toast.makeText(audiences.this, err.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (localVersion >= threshold) {
                                        applyConfig();
                                    }
                                }
                            });
                }
                else {
                    SharedPreferences settings = getSharedPreferences("favourable", MODE_PRIVATE);
                    if (settings.getBoolean("zhang", false) == true) {
                        Toast.makeText(this, "working", Toast.LENGTH_LONG).show();
                    }

                    if (localVersion >= threshold) {
                        applyConfig();
                    }
                }

            } catch (Exception e) {
                SharedPreferences settings = getSharedPreferences("favourable", MODE_PRIVATE);
                if (settings.getBoolean("zhang", false) == true) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localVersion >= threshold) {
                    applyConfig();
                }
            }

        }
        else {
            if (localVersion >= threshold) {
                applyConfig();
            }
        }



    }




    /**
     * The result arrives in onRequestPermissionsResult, which looks only at the first grant
     * result.
     */
    private void requestStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, perms, permissionRequestCode);
    }

    /**
     * Builds the default AdConfig from preference strings; Long.parseLong throws
     * NumberFormatException if "manager", "hayden", "manual" or "braces" is missing or not
     * numeric.
     */
    private void uploadConfig() {

        freshConfig = new AdConfig();
        long roll = Long.parseLong(prefs.getString("manager",""));
        freshConfig.inhibitors = roll;
        freshConfig.deducted = 0;
        freshConfig.stages = Long.parseLong(prefs.getString("hayden","")) ;
        freshConfig.adhd = Long.parseLong(prefs.getString("manual","")) ;
        freshConfig.ajitesh = Long.parseLong(prefs.getString("braces","")) ;

        freshConfig.yadavesvara = prefs.getString("gigabit","");
        freshConfig.beaches = prefs.getString("fruits","");
        freshConfig.mapquest = prefs.getString("todo","");
        // applyConfig compares polynesia with metricValue to choose between debug mode and the ad
        // steps.
        freshConfig.polynesia=this.defaultPolynesia;
        // Empty envelopes reach applyConfig as empty AdEvent input strings.
        freshConfig.envelope11="";
        freshConfig.envelope12="";
        freshConfig.envelope21="";
        freshConfig.envelope22="";
        freshConfig.envelope31="";
        freshConfig.envelope32="";
        freshConfig.envelope41="";
        freshConfig.envelope42="";


        // The upload carries version threshold in "bleeding", the same child onCreate reads, so
        // the next launch finds a remote version.
        VersionedConfig newCached = new VersionedConfig();
        newCached.bleeding = this.threshold;
        newCached.saws = freshConfig;
        // setValue replaces the whole node, including any existing "bleeding" child.
        database.getReference(remotePrefix + prefs.getString("dayasagara","")).setValue(newCached);
    }

    /**
     * Builds the same default as uploadConfig but stores it locally as JSON under "syrian" with
     * version threshold under "seam", through the shared editor field.
     */
    private void saveConfigLocally() {
        freshConfig = new AdConfig();
        long roll = Long.parseLong(prefs.getString("manager",""));
        freshConfig.inhibitors = roll;
        freshConfig.deducted = 0;
        freshConfig.stages = Long.parseLong(prefs.getString("hayden","")) ;
        freshConfig.adhd = Long.parseLong(prefs.getString("manual","")) ;
        freshConfig.ajitesh = Long.parseLong(prefs.getString("braces","")) ;

        freshConfig.yadavesvara = prefs.getString("gigabit","");
        freshConfig.beaches = prefs.getString("fruits","");
        freshConfig.mapquest = prefs.getString("todo","");
        freshConfig.polynesia=this.defaultPolynesia;
        freshConfig.envelope11="";
        freshConfig.envelope12="";
        freshConfig.envelope21="";
        freshConfig.envelope22="";
        freshConfig.envelope31="";
        freshConfig.envelope32="";
        freshConfig.envelope41="";
        freshConfig.envelope42="";

        Gson gson = new Gson();
        String json = gson.toJson(freshConfig);

        editor.putLong("seam", this.threshold);
        editor.putString("syrian", json);
        editor.apply();
        prefs = getSharedPreferences("favourable", MODE_PRIVATE);
    }

    /**
     * Reads the whole remote node, stores its config JSON and version locally, then applies it; a
     * missing node leaves the local data unchanged and applies nothing.
     */
    private void loadRemoteState() {
        database.getReference(remotePrefix + prefs.getString("dayasagara","")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteState = null;

                // Replaces the stored config only after a successful read, so a failed read keeps
                // the previous local copy.
                remoteState = dataSnapshot.getValue(VersionedConfig.class);

                if (remoteState != null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteState.saws);


                    editor.putString("syrian", json);
                    editor.putLong("seam", remoteState.bleeding);
                    editor.apply();

                    prefs = getSharedPreferences("favourable", MODE_PRIVATE);

                    applyConfig();

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(audiences.this,"bengal",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires "syrian" to hold config JSON; each caller runs only after onCreate or
     * loadRemoteState has stored one.
     */
    private void applyConfig() {

        Gson gson1 = new Gson();
        String empty="";
        String json1 = prefs.getString("syrian", empty);
        this.config = gson1.fromJson(json1, AdConfig.class);

        // Clearing "ease" blocks every later ad check in this launch, here and in showAdIfAllowed
        // and onResume, because each one requires "ease" to be true.
        if (this.roll > this.config.inhibitors) {


            editor.putBoolean("ease",false);
            editor.apply();

            prefs = getSharedPreferences("favourable", MODE_PRIVATE);
        }

        // When polynesia matches metricValue, error toasts are turned on and both ad steps below
        // are skipped.
        if (this.config.polynesia.equals(this.metricValue)) {

            editor.putBoolean("zhang",true);
            editor.apply();

            prefs = getSharedPreferences("favourable", MODE_PRIVATE);
        }
        else {

            // A null envelope is replaced with "" before it is handed to the AdEvent
            // constructor.
            if (config.envelope21 == null) {
                config.envelope21 = "";
            }

            AdEvent ad1 = new AdEvent(config.envelope21);
            // k1 and k2 are today's shown and clicked counts for the launch placement; scoreCutOff
            // is 1 only when "frogs" is below 1, and it defaults to 0.
            int k1 = AdManager.shownToday(this,this.dentId);
            int k2 = AdManager.clickedToday(this,this.dentId);
            long scoreUp  = 1;
            int scoreLow  = 0;
            Long scoreInt= prefs.getLong("frogs", scoreLow);
            int scoreCutOff = scoreUp > scoreInt ? 1 : 0;

            boolean promoAd = prefs.getBoolean("ease",false);

            // Example: with minimum 3 and seed 1, two shows and no clicks pass; a third show or a
            // first click blocks the ad.
            if ((k1 < ad1.minimum) && (k2 < ad1.seed) && (scoreCutOff == 1)
                    && (promoAd == true)) {
                // shouldTrigger applies the AdEvent's start/every/limit pacing on top of the daily
                // caps.
                if (AdManager.shouldTrigger(this,this.dentId,ad1.start,ad1.every,ad1.limit)) {

                    AdManager.setNetwork(ad1.network);
                    AdManager.loadAndShow(ad1.unitId,this,ad1.delay,this.dentId);

                }

            }

            if (config.envelope22 == null) {
                config.envelope22 = "";
            }

            AdEvent ad2 = new AdEvent(config.envelope22);
            k1 = AdManager.shownToday(this,this.stickerId);
            k2 = AdManager.clickedToday(this,this.stickerId);
            scoreInt= prefs.getLong("frogs", scoreLow);
            scoreCutOff = scoreUp > scoreInt ? 1 : 0;

            promoAd = prefs.getBoolean("ease",false);

            // The second placement is only preloaded here, with no pacing check; showAdIfAllowed
            // and onResume decide when it is shown.
            if ((k1 < ad2.minimum) && (k2 < ad2.seed) && (scoreCutOff == 1)
                    && (promoAd == true)) {
                AdManager.setNetwork(ad2.network);
                AdManager.preload(ad2.unitId,this,this.stickerId);

            }

        }

    }
    /**
     * Checks only the write permission, which is the one saving and sharing rely on.
     */
    public boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }



    /**
     * Sets the wallpaper from the raw resource at the gallery position; try-with-resources closes
     * the stream. On success it reports RESULT_OK and moves on through onWallpaperSet, while an
     * IOException is only logged.
     */
    private void setWallpaperFromIndex(int position) {
        try (InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(wallpaper);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("malone", e.getMessage());
        }
    }

    /**
     * Called from the gallery adapter when enough items have scrolled by; it shows the preloaded
     * ad only if the daily caps, "ease" and pacing allow it and one is ready, and otherwise does
     * nothing.
     */
    private void showAdIfAllowed() {
       
        Gson gson1 = new Gson();
        String empty="";
        String json1 = prefs.getString("syrian", empty);
        config = gson1.fromJson(json1, AdConfig.class);

        if (config.envelope22 == null) {
            config.envelope22 = "";
        }

      AdEvent  ad2 = new AdEvent(config.envelope22);
        int k1 = AdManager.shownToday(this,this.stickerId);
        int k2 = AdManager.clickedToday(this,this.stickerId);
        long scoreUp  = 1;
        int scoreLow  = 0;
        Long scoreInt= prefs.getLong("frogs", scoreLow);
        int scoreCutOff = scoreUp > scoreInt ? 1 : 0;

        boolean promoAd = prefs.getBoolean("ease",false);

        if ((k1 < ad2.minimum) && (k2 < ad2.seed) && (scoreCutOff == 1)
                && (promoAd == true)) {
            if (AdManager.shouldTrigger(this,this.stickerId,ad2.start,ad2.every,ad2.limit)) {
                if (AdManager.isPreloaded(this)) {
                    AdManager.showPreloaded(this,ad2.delay,this.stickerId);
                }


            }

        }


    }

    /**
     * Resolves the resource names of both arrays into wallpaper and thumbnail ids.
     * @param resources - the resources cache object
     * @param packageName - the package name of the application
     * @param wallpaperArrayId - the resource id of the wallpaper image array
     * @param thumbArrayId - the resource id of the thumbnail array
     */
    private void collectIds(Resources resources, String packageName,
            int wallpaperArrayId, int thumbArrayId) {
        // Each name is looked up with resourceType as the resource type; names that do not resolve
        // return 0 and are skipped, so a list can be shorter than its array.
        String[] extras = resources.getStringArray(wallpaperArrayId);
        for (String extra : extras) {
            int resId = resources.getIdentifier(extra, this.resourceType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        extras = resources.getStringArray(thumbArrayId);
        for (String extra : extras) {
            int resId = resources.getIdentifier(extra, this.resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    /**
     * Load the thumbnail and wallpaper resource ids into arrays.
     */
    private void loadIds() {
        // 24 is only the initial capacity; the lists grow as needed.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        Resources resources = this.getResources();
        String packageName = this.getApplication().getPackageName();
        collectIds(resources, packageName,
                R.array.rusty, R.array.conan);
    }

    /**
     * Copies "thumb" into "buddhist" and increments "francois", which restarts at 0 each launch,
     * and "score", which does not, before opening multicast.
     */
    public void onWallpaperSet() {


        editor = prefs.edit();
        editor.putString("buddhist",prefs.getString("thumb",""));
        editor.putLong("francois", 1+ prefs.getLong("francois",0));
        editor.putLong("score", 1+ prefs.getLong("score",0));
        editor.apply();

        prefs = getSharedPreferences("favourable", MODE_PRIVATE);

        Intent intent = new Intent(this, multicast.class);
        startActivity(intent);

    }

    /**
     * "buddhist" is built from the same parts as the saved file's name, so saveWallpaperFile must
     * have set resourceName first; "paradox" counts per launch and "shrinath" in total.
     */
    public void onWallpaperSaved() {


        editor = prefs.edit();
        editor.putString("buddhist",prefs.getString("barking","")+ prefs.getString("ibis","")+periodValue+resourceName+fileSuffix+xeonValue);
        editor.putLong("paradox", 1+ prefs.getLong("paradox",0));
        editor.putLong("shrinath", 1+ prefs.getLong("shrinath",0));
        editor.apply();

        prefs = getSharedPreferences("favourable", MODE_PRIVATE);

        Intent intent = new Intent(this, multicast.class);
        startActivity(intent);

    }

    /**
     * The three buttons are set (ceilings), save (deadlines) and share (dedicated); each acts on
     * the current gallery selection.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ceilings:
                setWallpaperFromIndex(gallery.getSelectedItemPosition());
                break;

            case R.id.deadlines:
                // From API 23, storage access needs a runtime grant, so the action runs only after
                // hasStoragePermission confirms it.
                if (Build.VERSION.SDK_INT >= 23){
                    if (hasStoragePermission()){
                        if (saveWallpaperFile(gallery.getSelectedItemPosition())) {
                            onWallpaperSaved();
                        }

                    }
                    else {
                        // Saving resumes in onRequestPermissionsResult once the user grants
                        // access.
                        pendingAction = 1;
                        requestStoragePermissions();

                    }
                }
                else {
                    if (saveWallpaperFile(gallery.getSelectedItemPosition())) {
                        onWallpaperSaved();
                    }
                }



                break;

            case  R.id.dedicated:
                // Same permission gate as saving, with pendingAction 2 marking a share.
                if (Build.VERSION.SDK_INT >= 23){
                    if (hasStoragePermission()){
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }
                    else {
                        pendingAction = 2;
                        requestStoragePermissions();

                    }
                }
                else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }

                break;

        }

    }

    /**
     * Decodes the wallpaper, writes it as a PNG into a cache subfolder, and shares it through a
     * FileProvider URI. getUriForFile needs a provider declared with this authority that covers
     * that folder, or it throws IllegalArgumentException.
     */
    private void shareWallpaper(int position) {
        InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap b = BitmapFactory.decodeStream(wallpaper);

        File path = null;

        try {
            wallpaper.close();
            path = new File(getCacheDir(), cacheDirName);
            // The mkdirs result is ignored, so an existing folder is fine.
            path.mkdirs();
            FileOutputStream stream = new FileOutputStream(
                    path + separator + imagePrefix + fileSuffix + fileExtension);
            // PNG is lossless, so the quality value passed as limit does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, limit, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        path = new File(getCacheDir(), cacheDirName);
        File newFile = new File(path, imagePrefix + fileSuffix + fileExtension);

        Uri photoURI = FileProvider.getUriForFile(this, "com.tormenia.parispicture", newFile);

        if (photoURI != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(photoURI, getContentResolver().getType(photoURI));
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Cancels a decode still running, so a quick run of selections cannot leave an older image
        // showing after a newer one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!skipLoad) {
            loadTask = (LoadImageTask) new LoadImageTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        // Releases the AdManager ad before the activity is torn down; a pending preview decode is
        // then cancelled.
        AdManager.destroy(this);
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null; // release resources here too
        }
    }

    /**
     * onResume also runs right after onCreate, so a count of 1 is the first display and does
     * nothing. A count of 2 is the first return, for example from multicast, and higher counts are
     * later returns; both refresh the preloaded ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("favourable", MODE_PRIVATE);

        resumeCount = resumeCount + 1;

        String empty="";

        if (resumeCount > 1)
        {
            boolean rain;
             boolean stay;

            if (resumeCount == 2) {

                if (!prefs.getString("liking", empty).equals(this.secondLiking)) {
                    prefs.getString("liking", empty).equals(this.secondLiking);
                }
                stay = true;
            } else {
                stay = false;
            }

            if (resumeCount > 2) {
                rain = true;
            } else {
                rain = false;
            }

            if (rain || stay) {

                if (config.envelope22 == null) {
                    config.envelope22 = "";
                }
                AdEvent ad2 = new AdEvent(config.envelope22);
                int k1 = AdManager.shownToday(this, this.stickerId);
                int k2 = AdManager.clickedToday(this, this.stickerId);
                long scoreUp = 1;
                int scoreLow = 0;
                Long scoreInt = prefs.getLong("frogs", scoreLow);
                int scoreCutOff = scoreUp > scoreInt ? 1 : 0;

                boolean promoAd = prefs.getBoolean("ease", false);

                if ((k1 < ad2.minimum) && (k2 < ad2.seed) && (scoreCutOff == 1)
                        && (promoAd == true)) {
                    // When AdManager.isPreloaded returns true, the ad runs only if AdManager.preloadTrigger
                    // differs from stickerId, and AdManager.destroy is called first.
                    if (AdManager.isPreloaded(this)) {

                        if (!AdManager.preloadTrigger.equals(this.stickerId)) {
                            AdManager.destroy(this);
                            AdManager.setNetwork(ad2.network);
                            AdManager.preload(ad2.unitId, this, this.stickerId);

                        }

                    } else {
                        // Nothing is preloaded yet, so the placement is loaded fresh.
                        AdManager.setNetwork(ad2.network);
                        AdManager.preload(ad2.unitId, this, this.stickerId);

                    }

                }
            }


            if (!stay && !rain) {
                finish();
            }

        }
    }

    /**
     * Only the first grant result is checked; the pending save or share then runs on the current
     * selection.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1){
                if (saveWallpaperFile(gallery.getSelectedItemPosition())) {
                    onWallpaperSaved();
                }
            }
            if (pendingAction == 2){
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // The request code and result are handed to AdManager unchanged.
        AdManager.onCountdownResult(requestCode, resultCode, i);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false after logging
     * when creation fails.
     */
    public static boolean createFolder(String filePath) {
        File folder = new File(filePath);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("virus :: ", "mauritania");
                return false;
            }
        }
        return true;
    }
 
    /**
     * resourceName is taken from the raw "rusty" array by position, while wallpaperIds skips
     * unresolved names. Both stay aligned only if every name resolves. Returns false when the copy
     * fails.
     */
    private boolean saveWallpaperFile(int position) {
        InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap b = BitmapFactory.decodeStream(wallpaper);
        // resourceName must be set before the path is built below and before onWallpaperSaved
        // runs.
        String[] extras = getResources().getStringArray(R.array.rusty);
        // onWallpaperSaved reads resourceName, so this method must run before onWallpaperSaved.
        this.resourceName = extras[position];

        // The destination is the public Downloads folder plus separator and the "ibis" value;
        // periodValue, resourceName, fileSuffix and xeonValue are then appended in that order.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+separator+ prefs.getString("ibis","");
        String myTempFile = path + periodValue + resourceName + fileSuffix + xeonValue;
        File myFile = new File(myTempFile);

        // The copy re-opens the resource by name, so the saved file holds the packaged bytes and
        // is not re-encoded. An unresolved name gives id 0, and openRawResource then throws
        // Resources.NotFoundException, which is not caught here.
        InputStream localInputStream = getResources().openRawResource(getResources().getIdentifier(resourceName, resourceType, getPackageName()));

        try {
            wallpaper.close();
            // copyFile closes localInputStream after copying.
            copyFile(localInputStream, myFile);
            return true;
        }
        catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }


    }

    /**
     * The destination is overwritten, so copying onto an existing file replaces its bytes. A false
     * result from mkdirs or createNewFile, such as when the target already exists, is ignored.
     */
    public void copyFile(InputStream source, File dest) throws IOException {
        if (!dest.getParentFile().mkdirs()) {
            // Can't_create folder
        }
        if (!dest.createNewFile()) {
            // Can't_create file
        }

        FileOutputStream outputStream = new FileOutputStream(dest);

        // Copies in 1024-byte chunks until read reports no more bytes; for example, a 2500-byte
        // source is written as 1024, 1024 and 452 bytes.
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        while ((bytesRead = source.read(buffer)) > 0) {
            outputStream.write(buffer, 0, bytesRead);
        }
        source.close();
        outputStream.close();
        // Adding file to media DB.
        insertMedia(dest);
    }

    /**
     * Registers the copied file in MediaStore images with its name, a MIME type built as
     * imagePrefix plus "/" plus the file's extension, and the current time in milliseconds.
     */
    private void insertMedia(File file) {
        ContentValues values = new ContentValues();
        // The name column key is the concatenation of two preference values.
        values.put(periodValue + dataColumnName, file.getName());
        values.put(mimeTypeColumn, imagePrefix + "/" + MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Any result other than SUCCESS, such as missing or outdated Play services, counts as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;

    }

    /**
     * Reads the raw resource as hex text, XOR-decodes it, and stores each line that holds at least
     * two quoted fields as a preference; it always returns the empty local string.
     */
    private String loadPrefsFromRaw() {

        String empty="";
        String raw= this.empty;
        BufferedReader localBufferedReader = null;


        try
        {
            InputStream rawStream = getResources().openRawResource(R.raw.shenzhen);
            localBufferedReader = new BufferedReader(new InputStreamReader(rawStream));
            // The whole resource is read with one read call into a buffer sized by available(), so
            // the text must arrive in that single read.
            int j = rawStream.available();
            char[] arrayOfChar = new char[j];
            localBufferedReader.read(arrayOfChar);
            localBufferedReader.close();
            raw = new String(arrayOfChar);

            // The decode key is itself produced by encodeXor from two literal strings, so it is a
            // hex string.
            raw = decodeXor(raw, encodeXor("com.tormenia.parispicturegoogle", "erutcipsirap.repapllawsirap.moc"));

            editor = prefs.edit();
            String str2 = raw;
            String[] lines = str2.split("\n");
            for (int rr = 0; rr< lines.length; rr++) {
                // Example: the line "k" : "v" splits on quotes into "", "k", " : ", "v", so key k
                // gets value v; lines with fewer than four pieces are skipped.
                String[] result = lines[rr].split("\"");
                if (result.length > 3) {
                    String key=result[1];
                    String value=result[3];
                    editor.putString(key,value);
                }

            }

            editor.apply();
            prefs = getSharedPreferences("favourable", MODE_PRIVATE);

        }
        catch (IOException localIOException)
        {
            Log.e("ContentValues", localIOException.getMessage());
        }

        finally
        {
            if (localBufferedReader != null) {
                try
                {
                    localBufferedReader.close();
                }
                catch (IOException localIOException)
                {
                    Log.e("ContentValues", localIOException.getMessage());
                }
            }
        }

        return empty;



    }

    /**
     * Sets up the wallpaper chooser UI.
     */
    private void initViews() {
        // loadIds must run before the adapter is set, so getCount sees the filled thumbnail list.
        scrollCount = 0;
        setContentView(R.layout.tara);
        loadIds();
        setContentView(R.layout.tara);
        gallery = (Gallery) findViewById(R.id.shrek);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.ceilings).setOnClickListener(this);
        findViewById(R.id.deadlines).setOnClickListener(this);
        findViewById(R.id.dedicated).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.cops);
    }

    /**
     * Supplies thumbnail views to the gallery; each getView call also advances the scroll count
     * that triggers ads.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        audiences activity;
        ImageAdapter(audiences context) {
            activity = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            // Positions from this count also index wallpaperIds in the set, save, share and
            // preview paths.
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
          
            // This is the outer activity's field; since the adapter is built with the same
            // activity, activity.scrollCount below is the same counter.
            scrollCount = scrollCount +1;

           

            Gson gson1 = new Gson();
            String json1 = prefs.getString("syrian", empty);
            config = gson1.fromJson(json1, AdConfig.class);

            if (config != null) {
                boolean showAd =false;

                // Example: with stages 10 the first ad check needs scrollCount 16, because 16 - 5
                // > 10; after that, adhd 8 triggers on the ninth call.
                if (orbitCount == 0) {
                    if (activity.scrollCount - 5 > config.stages ) {
                        showAd = true;
                    }

                }
                else {

                     if (activity.scrollCount > config.adhd) {
                        showAd =true;
                    }

                }

                if (showAd) {

                    // The counter resets and orbitCount grows even when showAdIfAllowed ends up
                    // showing nothing.
                    activity.showAdIfAllowed();
                    activity.scrollCount = 0;
                    orbitCount = orbitCount + 1;


                }

            }

            ImageView imageView;
            // Recycles convertView when the gallery passes one; otherwise it inflates a new
            // thumbnail view.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.paving, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbRes = thumbnailIds.get(position);
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("bait",
                        String.format("whistle", thumbRes, position));
            }
            return imageView;
        }
    }

    /**
     * msg must be pairs of hex digits. Each pair is XORed with the key character at half its
     * index, and the key is doubled until it has at least one character per pair. Example: pair
     * "4a" with key character 'A' (0x41) gives 0x0b. An odd-length msg makes substring throw.
     */
    private static String decodeXor(String msg, String key) {

        StringBuilder sb = new StringBuilder();
        while(key.length() < msg.length()/2) key += key;

        for(int f = 0; f<msg.length(); f+=2) {
            int k = Integer.parseInt(msg.substring(f, f+2), 16);
            sb.append(Character.toString((char) (k ^ key.charAt(f/2))));
        }

        return sb.toString();
    }

    /**
     * Inverse of decodeXor: each character is XORed with the key and written as two hex digits,
     * padded with a leading zero. For example, 'a' (0x61) with 'b' (0x62) gives "03". Results
     * above 0xff produce more than two digits, which decodeXor would not read back.
     */
    private static String encodeXor(String msg, String key) {

        String res = "";
        while(key.length() < msg.length()) key += key;

        for(int f = 0; f<msg.length(); f++) {
            int k1 = msg.charAt(f);
            int k2 = key.charAt(f);
            String hs=Integer.toHexString(k1 ^ k2);
            if (hs.length() < 2) {
               hs ="0" + hs  ;
            }
            if (f == 0) {
                res=hs;
            }
            else {
                res+=hs;
            }

        }

        return res;
    }

    /**
     * AsyncTask for loading the full resolution bitmap in the background.
     */
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Holds the activity to reach its resources, its preview view and its currentBitmap.
         */
        audiences activity;
        BitmapFactory.Options options;

        LoadImageTask(audiences a) {
            activity = a;
            options = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 color without dithering.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode stops a BitmapFactory decode in progress and sets
            // options.mCancel, which onPostExecute checks.
            options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * The position argument indexes wallpaperIds; a cancelled task or an OutOfMemoryError
         * returns null, and onPostExecute then shows nothing.
         */
        protected Bitmap doInBackground(Integer... args) {
            if (isCancelled()) {
                return null;
            }
           
            
            
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        wallpaperIds.get(args[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            // Either flag means a newer selection replaced this one, so the decoded bitmap is
            // recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                // show the decoded image in the preview
                if (activity.currentBitmap != null) {
                    // The old preview bitmap is recycled, so only one full-size bitmap is held.
                    activity.currentBitmap.recycle();
                }
                activity.previewView.setImageBitmap(b);
                activity.currentBitmap = b;

                Drawable drawable = activity.previewView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                activity.previewView.postInvalidate();

                // Clearing loadTask keeps onItemSelected and onDestroy from cancelling a task that
                // has already finished.
                activity.loadTask = null;
            } else {
                // the task or its decode was cancelled
                b.recycle();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Written only by LoadImageTask.onPostExecute.
     */
    private Bitmap currentBitmap;
    private String insistValue;
    private String campingValue;
     private String initialLiking;
    private String dailyValue;

    long repayValue;
    private String defaultPolynesia;

    /**
     * File-name and MediaStore column parts, all read from preferences in onCreate.
     */
    String imagePrefix;
    String cacheDirName;
    String fileSuffix;
    String periodValue;
    String sabalValue;
    String separator;
    String fileExtension;
    String xeonValue;
    String dataColumnName;
    String dateColumn;
    String mimeTypeColumn;
    String saunakValue;
    /**
     * Set by saveWallpaperFile and read by onWallpaperSaved.
     */
    String resourceName;
    String resourceType;
    AdConfig freshConfig;
    /**
     * Set to true when either Firebase callback for the version read arrives.
     */
    boolean dataLoaded;

}
