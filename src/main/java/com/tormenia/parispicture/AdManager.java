/*
 * Shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads through static
 * methods, picking the SDK by comparing network against names that init reads from the
 * "favourable" SharedPreferences. There are two ad slots: preload fills the first, isPreloaded
 * polls it and showPreloaded displays it, while loadAndShow fills the second and calls showLoaded
 * itself once the ad is ready. Both show paths count the show, may open the countdown screen, and
 * end in showAd, either directly or through onCountdownResult. The deferred flag tells showAd
 * which slot to use. Daily show and click counts are kept in preferences under keys built from a
 * prefix, the date without dashes and a trigger name. All state is static and shared, so the
 * latest load or show call overwrites what earlier calls set.
 */
package com.tormenia.parispicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Activity of the latest loadAndShow or preload call. isPreloaded and showPreloaded compare
     * its class name, showLoaded starts the countdown from it, and showAd passes it to Unity.
     */
    private static Activity hostActivity;
    /**
     * Activity passed to the latest showPreloaded; it starts the countdown for that path and
     * receives the result.
     */
    private static Activity resultActivity;
    /**
     * Parsed from the "bites" preference in init; onCountdownResult ignores results whose request
     * code differs.
     */
    private static int requestCode;
    private static String dashSeparator;
    /**
     * appContext comes from the load calls and is used by the listener toasts; toastContext is set
     * only in showPreloaded and is used by showAd's toasts.
     */
    private static Context appContext, toastContext;
    private static String empty;
    /**
     * Reassigned by almost every method, so listeners read whichever instance was stored most
     * recently.
     */
    private static SharedPreferences prefs;
    private static AdRequest adRequest;
    /**
     * Slot filled by preload and shown when deferred is false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Slot filled by loadAndShow and shown when deferred is true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt;
    /**
     * Set to false by showPreloaded and true by showLoaded; showAd reads it later, possibly after
     * the countdown screen returns.
     */
    private static boolean deferred;
    /**
     * Incremented by each preload and loadAndShow call; it is reset to 0 only by the first init.
     */
    private static int loadCount;

    /**
     * The three network names are compared with network to choose an SDK; errorSuffix is appended
     * to logged errors and biteDefault is the fallback for "bites".
     */
    private static String errorSuffix, biteDefault, facebookNetwork, admobNetwork, unityNetwork;
    /**
     * Unity game id and placement for the loadAndShow slot, split from an adid of the form
     * gameId#placement.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";
    /**
     * Unity game id and placement for the preload slot; isPreloaded and showAd read
     * unityPlacement.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Read when a preloaded ad is clicked, so the trigger of the latest preload call is the one
     * credited.
     */
    public static String preloadTrigger;

    public static String lastTrigger;
    /**
     * Read by the loadAndShow listeners at click time, not when the ad was requested.
     */
    public static String loadTrigger;
    public static String shownTrigger;

    /**
     * Facebook slots that mirror the two AdMob slots; destroy releases both.
     */
    private static InterstitialAd facebookInterstitial, facebookInterstitialAlt;

    private static String network;

    /**
     * Must run before loadAndShow, preload, isPreloaded and showAd, which call network.equals without a
     * null check. Lowercasing matches the lowercased network that AdEvent parses, so compare
     * against lowercase names; a null argument throws here.
     */
    public static void setNetwork(String selectedNetwork ) {
        // For example, "AdMob" becomes "admob" and is then compared with whatever string init read
        // from preferences.
        network = selectedNetwork.toLowerCase();

    }

    /**
     * Runs once per process: once facebookNetwork is set, later calls return at once.
     * dashSeparator and empty are set only here, so shownToday, clickedToday and the counting code throw on
     * replace(null, ...) if this has not run.
     */
    public static void init(Activity a) {
        //paragraphs,insist,datasets,athlete,medals,bites
        if (facebookNetwork != null) {
            return;
        }
        // The same preferences file holds configuration strings, debug flags and all counters.
        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);

        loadCount = 0;
        empty = "";
        // Missing keys default to the empty string, so an unset network name can only match a
        // network that was also set to "".
        errorSuffix = prefs.getString("paragraphs", empty);
        biteDefault = prefs.getString("insist", empty);
        facebookNetwork = prefs.getString("datasets", empty);
        admobNetwork = prefs.getString("athlete", empty);
        unityNetwork = prefs.getString("medals", empty);

        // Integer.parseInt throws NumberFormatException for a non-numeric value; init has no try
        // block, so that exception reaches the caller.
        requestCode = Integer.parseInt(prefs.getString("bites", biteDefault));
        dashSeparator = "-";


    }

    /*
    return the number of times something has happened today
     */

    public static int shownToday(Activity a, String something) {
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so removing the dashes
        // yields an eight-digit yyyymmdd string and the counter restarts each local day.
        String date = new Date(System.currentTimeMillis()).toString();
        // This is the same key that showPreloaded and showLoaded increment; it reads 0 when
        // nothing was counted today, and the long value is narrowed to int.
        String token2 = "kosovo" + date.replace(dashSeparator, empty) + something;

        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);
        return (int) prefs.getLong(token2, 0);
    }

    /*
    return the number of times something has happened today
     */
    public static int clickedToday(Activity a, String something) {
        String date = new Date(System.currentTimeMillis()).toString();
        // This is the key that the click listeners in preload and loadAndShow increment.
        String token2 = "hamburg" + date.replace(dashSeparator, empty) + something;

        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);
        return (int) prefs.getLong(token2, 0);
    }

    public static Boolean shouldTrigger(Activity a, String event, Long startAfter, Long afterEvery, Long limit) {

        //increase the total times the event has occurred


        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Lifetime count for the event, kept without a date. It is incremented before the check,
        // so the current call is included.
        String token = "majordomo" + event;
        Long new_value = Long.valueOf(prefs.getLong(token, 0));
        new_value = new_value + 1;


        editor.putLong(token, new_value);
        editor.apply();

        //check to see if we should trigger


        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);

        // Compared against limit; if no value is stored under "keen"+event, it reads 0 and this
        // check passes for any positive limit.
        Long todayOccurrences = prefs.getLong("keen" + event, 0);
        Long total = new_value;


        // Counts the calls made after the first startAfter calls, starting at 0 for the first one
        // that qualifies.
        Long sinceStart = total - startAfter - 1;
        // For example, with startAfter 2 and afterEvery 3, totals 3, 6 and 9 give sinceStart 0, 3
        // and 6 and return true, while 4 and 5 return false. If afterEvery is 0, the remainder
        // throws ArithmeticException, and a null argument throws on unboxing.
        if ((total > startAfter) && (sinceStart % afterEvery == 0) && (todayOccurrences < limit))
            return true;
        return false;

    }


    /**
     * Loads a second interstitial that is shown as soon as it is ready, via showLoaded, instead of
     * waiting for showPreloaded. Every failure ends in the catch below, and the toast there appears only
     * when "zhang" is true.
     */
    public static void loadAndShow(String adid ,Activity currentActivity,final Long showAfterSeconds,final String triggerName) {
        prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


        try {
            // This overwrites the activity that a preload may have stored, so isPreloaded and
            // showPreloaded then compare against this caller.
            hostActivity = currentActivity;
            appContext = currentActivity;
            loadTrigger = triggerName;
            lastTrigger = triggerName;



            // isPreloaded treats 0 as nothing ever requested and reports not ready.
            loadCount++;

            // No else branch here: an unmatched network only counts the load and returns.
            if (network.equals(admobNetwork)) {

                // A new object replaces any earlier second-slot ad, so only the latest request can
                // reach showAd.
                adMobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(currentActivity);
                adMobInterstitialAlt.setAdUnitId(adid);
                adRequest = new AdRequest.Builder().build();


                adMobInterstitialAlt.setAdListener(new AdListener() {



                    public void onAdLoaded() {
                        // destroy may have cleared the reference before the load finished; in that
                        // case the ad is not shown.
                        if (adMobInterstitialAlt == null) return;
                        // Showing goes through showLoaded, so the countdown screen may appear first
                        // and deferred becomes true.
                        AdManager.showLoaded(hostActivity, showAfterSeconds, triggerName);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Failures only log, and toast when "zhang" is set; nothing retries the
                        // load.
                        System.out.println(errorCode + errorSuffix);
                        if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {

                    }

                    public void onAdClosed() {

                    }

                    // AdMob reports a click as leaving the app, so that callback is where the
                    // click is counted.
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        // The click is counted under both the trigger name and the "spares" value,
                        // so the daily total for each can be read with clickedToday.
                        String total = "hamburg" + date.replace(dashSeparator, empty) + loadTrigger;

                        editor.putLong(total, prefs.getLong(total, 0) + 1);

                        String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                        editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                        editor.apply();
                        // Refetched so the shared field points at the host activity's preferences
                        // after the write.
                        prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


                    }

                });

                adMobInterstitialAlt.loadAd(adRequest);


            } else if (network.equals(facebookNetwork)) {


                // As with AdMob, the ad object is replaced, and the Facebook ad id is passed to
                // the constructor.
                facebookInterstitialAlt = new InterstitialAd(currentActivity, adid);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitialAlt == null) return;
                        if (facebookInterstitialAlt != null) {
                            // Showing goes through showLoaded, as for AdMob.
                            AdManager.showLoaded(hostActivity, showAfterSeconds, triggerName);
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {


                        // Same two click counters as the AdMob branch, keyed by loadTrigger and by
                        // the "spares" value.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String total = "hamburg" + date.replace(dashSeparator, empty) + loadTrigger;

                        editor.putLong(total, prefs.getLong(total, 0) + 1);

                        String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                        editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitialAlt.loadAd();


            } else if (network.equals(unityNetwork)) {

                // For example, "1234#video" gives game id "1234" and placement "video"; an input
                // with no '#' or with two of them does not give two parts and goes to the else
                // branch.
                String[] arr = adid.split("#");
                // Cleared first so that a malformed adid leaves no stale ids from an earlier call.
                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if (arr.length == 2) {
                    unityGameIdAlt = arr[0];
                    unityPlacementAlt = arr[1];
                    // An already ready placement is shown through showLoaded at once, as on ready.
                    if (UnityAds.isReady(unityPlacementAlt)) {
                        AdManager.showLoaded(hostActivity, showAfterSeconds, triggerName);
                        return;
                    }
                    // The "zhang" flag also serves as the SDK's test-mode argument.
                    UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }


                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // Ready events for other placements, such as the preload slot's, are
                            // ignored here.
                            if (!placementId.equals(unityPlacementAlt)) return;
                            AdManager.showLoaded(hostActivity, showAfterSeconds, triggerName);
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                            // A COMPLETED or ERROR finish increments the same "hamburg" counters
                            // that clicks use; a SKIPPED finish changes nothing.
                            if (state == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();

                                String total = "hamburg" + date.replace(dashSeparator, empty) + loadTrigger;

                                editor.putLong(total, prefs.getLong(total, 0) + 1);

                                String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                                editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
                            } else if (state == UnityAds.FinishState.SKIPPED) {

                            } else if (state == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();

                                String total = "hamburg" + date.replace(dashSeparator, empty) + loadTrigger;

                                editor.putLong(total, prefs.getLong(total, 0) + 1);

                                String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                                editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            System.out.println(message);
                            if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        }
                    }, prefs.getBoolean("zhang", false ));
                } else {
                    // The message text comes from the "argv" preference, not from the adid.
                    if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, prefs.getString("argv", empty), Toast.LENGTH_LONG).show();
                }

            }

        } catch (Exception ex) {

            // Any exception stops the request; only the message is printed, plus a toast when
            // "zhang" is set.
            System.out.println(ex.getMessage());
            if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads the interstitial that showPreloaded later shows; isPreloaded tells whether it is loaded. The
     * trigger name is kept in preloadTrigger for the click counters.
     */
    public static void preload(String adid ,Activity currentActivity, final String triggerName) {

        prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


        try {
            hostActivity = currentActivity;
            appContext = currentActivity;


            preloadTrigger = triggerName;
            lastTrigger = triggerName;


            // A non-zero count is what lets isPreloaded get past its first check.
            loadCount++;

            if (network.equals(admobNetwork)) {


                // Replaces the earlier preloaded ad even if it was loaded and not yet shown.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(currentActivity);
                adMobInterstitial.setAdUnitId(adid);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {

                    // Nothing happens on load; readiness is polled through isPreloaded.
                    public void onAdLoaded() {

                    }

                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("magnum", errorCode + errorSuffix);


                        if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {


                    }

                    public void onAdClosed() {

                    }

                    public void onAdLeftApplication() {


                        SharedPreferences.Editor editor = prefs.edit();


                        String date = new Date(System.currentTimeMillis()).toString();

                        // preloadTrigger is read when the click happens, so a later preload call
                        // changes which trigger gets the click.
                        String total = "hamburg" + date.replace(dashSeparator, empty) + preloadTrigger;

                        editor.putLong(total, prefs.getLong(total, 0) + 1);

                        String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                        editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


                    }

                });

                adMobInterstitial.loadAd(adRequest);


            } else if (network.equals(facebookNetwork)) {
                // Unlike loadAndShow's ad, this one is not shown on load; it waits for
                // showPreloaded.
                facebookInterstitial = new InterstitialAd(currentActivity, adid);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        Log.e("magnum", adError.getErrorMessage() + errorSuffix);


                        if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    }

                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {


                        SharedPreferences.Editor editor = prefs.edit();

                        String date = new Date(System.currentTimeMillis()).toString();

                        String total = "hamburg" + date.replace(dashSeparator, empty) + preloadTrigger;

                        editor.putLong(total, prefs.getLong(total, 0) + 1);

                        String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                        editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();


            } else if (network.equals(unityNetwork)) {

                // Parsed the same way as in loadAndShow but into the preload slot's fields; with a
                // malformed adid, nothing is initialized and no toast appears.
                String[] arr = adid.split("#");
                unityGameId = "";
                unityPlacement = "";

                if (arr.length == 2) {
                    unityGameId = arr[0];
                    unityPlacement = arr[1];
                    // Returns without initializing when the placement is ready; isPreloaded and
                    // showAd then use unityPlacement.
                    if (UnityAds.isReady(unityPlacement)) return;
                    // No show on ready here; display waits for showPreloaded and showAd.
                    UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {

                        @Override
                        public void onUnityAdsReady(String placementId) {

                        }


                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }


                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                            // Counted the same way as in loadAndShow, but keyed by preloadTrigger.
                            if (state == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String date = new Date(System.currentTimeMillis()).toString();

                                String total = "hamburg" + date.replace(dashSeparator, empty) + preloadTrigger;

                                editor.putLong(total, prefs.getLong(total, 0) + 1);

                                String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                                editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
                            } else if (state == UnityAds.FinishState.SKIPPED) {

                            } else if (state == UnityAds.FinishState.ERROR) {

                                SharedPreferences.Editor editor = prefs.edit();

                                String date = new Date(System.currentTimeMillis()).toString();

                                String total = "hamburg" + date.replace(dashSeparator, empty) + preloadTrigger;

                                editor.putLong(total, prefs.getLong(total, 0) + 1);

                                String fixed = "hamburg" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

                                editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            System.out.println(message);
                            if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();

                        }
                    }, prefs.getBoolean("zhang", false ));
                }

            } else {
                // No network name matched; the "argv" text is shown only when "zhang" is set.
                if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext,currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE).getString("argv", empty), Toast.LENGTH_LONG).show();

            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());

            // Errors are both printed and logged under the tag "magnum".
            Log.e("magnum", ex.getMessage()+  errorSuffix);


            if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    public static boolean isPreloaded(Activity a) {

        // No load call has stored an activity yet.
        if (hostActivity == null) {

            return false;
        }

        if (a == null) {


            return false;
        }

        prefs = a.getSharedPreferences("favourable", Context.MODE_PRIVATE);

        // Only the class names are compared, so an ad loaded by one instance of an activity class
        // counts as ready for another instance of that class.
        if (hostActivity.getLocalClassName().equals(a.getLocalClassName()) == false) {

            return false;
        }

        try {
            if (loadCount == 0) {

                return false;
            }



            if (network.equals(admobNetwork)) {

                if (adMobInterstitial == null) {

                    return false;
                }

                // isLoaded reports only the preload slot; the loadAndShow slot is never checked
                // here.
                return adMobInterstitial.isLoaded();


            } else if (network.equals(facebookNetwork)) {


                if (facebookInterstitial == null) {

                    return false;
                }

                return facebookInterstitial.isAdLoaded();

            } else if (network.equals(unityNetwork)) {


                // Unity readiness is checked on preload's placement, unityPlacement.
                return UnityAds.isReady(unityPlacement);

            }
            else {
                // An unmatched network gives false after the optional "argv" toast.
                if(prefs.getBoolean("zhang", false )) Toast.makeText(a, prefs.getString("argv", empty), Toast.LENGTH_LONG).show();
            }

            return false;

        } catch (Exception ex) {

            Log.e("magnum", ex.getMessage()+  errorSuffix);


            if(prefs.getBoolean("zhang", false )) Toast.makeText(a, ex.getMessage(), Toast.LENGTH_LONG).show();
            // Any exception, including a null network, is reported as not ready.
            return false;
        }
    }

    /**
     * Shows the ad preloaded by preload. deferred false makes showAd pick adMobInterstitial,
     * facebookInterstitial or unityPlacement. Requires that loadAndShow or preload ran first, since
     * hostActivity is read without a null check. The NullPointerException otherwise lands in the
     * catch.
     */
    public static void showPreloaded(Activity currentActivity,long showAfterSeconds ,  String triggerName) {


        prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
        // Set before the try, so showAd picks the preload slot even when the class check below
        // returns early.
        deferred = false;

        try {
            resultActivity = currentActivity;
            // The application context is stored for toasts, including those shown later by showAd.
            toastContext = currentActivity.getApplicationContext();

            // The show is refused when the caller's class differs from the one that loaded; the
            // "ceramic" text is the toast, and nothing is counted.
            if (hostActivity.getLocalClassName().equals(resultActivity.getLocalClassName()) == false) {
                if(prefs.getBoolean("zhang", false )) Toast.makeText(toastContext, prefs.getString("ceramic", empty), Toast.LENGTH_LONG).show();

                return;
            }

            shownTrigger = triggerName;


            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();

            // The show is counted here, before the ad is displayed, so a cancelled countdown or a
            // missing ad object still raises shownToday.
            String total = "kosovo" + date.replace(dashSeparator, empty) + triggerName;

            editor.putLong(total, prefs.getLong(total, 0) + 1);

            // With trigger "menu" and a "spares" value of "all", the keys are "kosovo" + yyyymmdd
            // + "menu" and "kosovo" + yyyymmdd + "all", each incremented by 1.
            String fixed = "kosovo" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

            editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


            editor.apply();
            prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


            // A non-zero delay opens the countdown screen with the seconds in "fridge". Its result
            // reaches onCountdownResult, which shows the ad only on RESULT_OK; 0 shows at once.
            if (showAfterSeconds != 0) {

                // The "economies" preference is passed to the countdown screen unchanged.
                Intent intent = new Intent(toastContext, introduce.class);
                intent.putExtra("fridge", showAfterSeconds);
                intent.putExtra("economies", prefs.getString("economies", empty));
                // The result returns to resultActivity's onActivityResult with this request code,
                // and onCountdownResult expects that result to be passed on to it.
                resultActivity.startActivityForResult(intent, requestCode);

            } else {
                // A delay of 0 skips the countdown, and the ad is shown in this call.
                showAd();
            }
        } catch (Exception ex) {
            Log.e("magnum", ex.getMessage()+  errorSuffix);


            if(prefs.getBoolean("zhang", false )) Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Like showPreloaded, but for the ad loaded by loadAndShow. It uses hostActivity and appContext from
     * that call, not currentActivity, to start the countdown.
     */
    public static void showLoaded(Activity currentActivity, long showAfterSeconds,  String triggerName) {


        // Here currentActivity is only used for preferences; there is no class check, unlike
        // showPreloaded.
        prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);
        // Tells showAd to show adMobInterstitialAlt, facebookInterstitialAlt or unityPlacementAlt.
        deferred = true;

        try {


            shownTrigger = triggerName;

            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();

            // These are the same keys as in showPreloaded, so shownToday adds up shows from both
            // paths.
            String total = "kosovo" + date.replace(dashSeparator, empty) + triggerName;

            editor.putLong(total, prefs.getLong(total, 0) + 1);

            String fixed = "kosovo" + date.replace(dashSeparator, empty) + prefs.getString("spares", empty);

            editor.putLong(fixed, prefs.getLong(fixed, 0) + 1);


            editor.apply();
            prefs = currentActivity.getSharedPreferences("favourable", Context.MODE_PRIVATE);


            if (showAfterSeconds != 0) {

                //placeholder value for "liking" until the ad is shown
                prefs.edit().putString("liking", prefs.getString("pleasing", empty)).apply();


                // The countdown result comes back to the activity that called loadAndShow, not to
                // currentActivity.
                Intent intent = new Intent(appContext, introduce.class);
                intent.putExtra("fridge", showAfterSeconds);
                intent.putExtra("economies", prefs.getString("economies", empty));
                hostActivity.startActivityForResult(intent, requestCode);

            } else {
                showAd();
            }
        } catch (Exception ex) {
            // Unlike the other catch blocks, this one does not log; the error is visible only
            // through the optional toast.
            if(prefs.getBoolean("zhang", false )) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }


    }



    /**
     * With AdMob the references are only dropped; with Facebook the ads are destroyed and dropped.
     * Does nothing before setNetwork has run.
     */
    public static void destroy(Activity a) {
        try {
            if (network == null) return;
            // The admob branch does not call any release method on the AdMob objects.
            if (network.equals(admobNetwork)) {
                if (adMobInterstitial != null) {
                    adMobInterstitial = null;
                }

                if (adMobInterstitialAlt != null) {
                    adMobInterstitialAlt = null;
                }


            } else if (network.equals(facebookNetwork)) {

                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                    facebookInterstitial = null;
                }
                if (facebookInterstitialAlt != null) {
                    facebookInterstitialAlt.destroy();
                    facebookInterstitialAlt = null;
                }
            } else if (network.equals(unityNetwork)) {
                //nothing to release
            } else {
                // An unmatched network name gives only the optional "argv" toast.
                if(prefs.getBoolean("zhang", false )) Toast.makeText(a, prefs.getString("argv", empty), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {

            Log.e("magnum", ex.getMessage());


            if(prefs.getBoolean("zhang", false )) Toast.makeText(a, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //result of the countdown screen started by showPreloaded/showLoaded; shows the ad on OK

    static void onCountdownResult(int requestCode, int resultCode, Intent data) {

        // Results with another request code are ignored. A result other than RESULT_OK, such as a
        // cancel, shows nothing, although the show was already counted.
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {

                showAd();

            }

        }

    }

    /**
     * Shows whichever ad the last showPreloaded or showLoaded call selected through deferred. Before each
     * show, "liking" is set to the "pachaimuthu" value. A missing ad object is skipped without a
     * message.
     */
    static void showAd() {
        try {

            // Read once; it is stored as "liking" only in the branch that actually calls show.
            String trigger = prefs.getString("pachaimuthu", empty);

            if (network.equals(admobNetwork)) {
                // deferred was set by whichever of showPreloaded or showLoaded ran last, even if
                // that was for a different ad.
                if (deferred) {
                    if (adMobInterstitialAlt != null) {

                        prefs.edit().putString("liking",trigger).apply();
                        adMobInterstitialAlt.show();
                    }

                } else {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("liking",trigger).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {

                if (deferred) {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("liking",trigger).apply();
                        facebookInterstitialAlt.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("liking",trigger).apply();
                        facebookInterstitial.show();
                    }
                }


            } else if (network.equals(unityNetwork)) {

                if (deferred) {
                    prefs.edit().putString("liking",trigger).apply();
                    // Unity is shown without a readiness check; placement unityPlacementAlt belongs to
                    // loadAndShow and unityPlacement to preload.
                    UnityAds.show(hostActivity, unityPlacementAlt);
                } else {
                    prefs.edit().putString("liking",trigger).apply();
                    // With a malformed adid in preload, unityPlacement is empty here.
                    UnityAds.show(hostActivity, unityPlacement);
                }
            } else {
                // toastContext is set only by showPreloaded, so a showLoaded-only flow reaches
                // this toast without it ever having been assigned.
                if(prefs.getBoolean("zhang", false )) Toast.makeText(toastContext, prefs.getString("argv", empty), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {

            // Exceptions such as a null network end here, and no ad is shown.
            Log.e("magnum", ex.getMessage());


            if(prefs.getBoolean("zhang", false )) Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();


        }
    }
}
