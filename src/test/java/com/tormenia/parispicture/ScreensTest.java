/*
 * setWallpaper clicks ceilings on the audiences activity and builds multicast from the intent that
 * click started. Tests then click through the screens and check texts, visibility, started intents
 * and finishing. The preference counters ("score", "investing", "frogs") change what the next
 * multicast shows. Config changes arrive by publishing to the node under a version above "dealt"
 * and launching again. installStore registers a resolve entry so that the labor screen finds an
 * app for a listing link.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The after-action screen (multicast) and the more-apps screen (labor), reached as a user reaches them. */
public class ScreensTest extends AppTestBase {

    /** Sets the selected wallpaper on the launcher screen and opens the screen that it starts. */
    private static ActivityController<multicast> setWallpaper(audiences launcher) {
        // getNextStartedActivity removes the intent it returns, so each call takes the start made
        // by this click.
        launcher.findViewById(R.id.ceilings).performClick();
        return Robolectric.buildActivity(multicast.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes the store app answer the listing link of the given package. */
    private static void installStore(String listed) {
        // Listed under the package read from "kamalapathi", so an intent for the listing URI
        // resolves to that package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("kamalapathi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(pref("zinc") + listed)), store);
    }

    @Test
    public void multicastShowsTheConfigTextsAndTheRatingRequestOnAFirstSet() {
        multicast screen = setWallpaper(launch()).get();
        assertEquals(pref("tote"), text(screen, R.id.formed));
        assertEquals(pref("mourning"), text(screen, R.id.various));
        assertEquals(pref("tukaram"), text(screen, R.id.georgia));
        assertEquals(pref("thumb"), text(screen, R.id.kerala));
        assertEquals(pref("federation"), text(screen, R.id.commonly));
        // Both views are visible on a first set; the later tests show each one hidden as the
        // counters move.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mclaren).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.various).getVisibility());

        // The oyster button finishes the screen.
        screen.findViewById(R.id.oyster).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reviewHidesAndShareCentresWhenTheCountersSaySo() {
        audiences launcher = launch();
        // With "score" at 15, two sets leave the various view gone and formed centred rather than
        // right-aligned. After those sets, "investing" reads 1.
        prefs().edit().putLong("score", 15).apply();
        // The first screen is built and left unchecked; only the second set's screen is inspected.
        setWallpaper(launcher);
        multicast screen = setWallpaper(launcher).get();

        assertEquals(View.GONE, screen.findViewById(R.id.various).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.formed).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("investing", 0));

        AdConfig saws = localConfig();
        // A published config with yadavesvara taken from "assemblies" and ajitesh set to 0 also
        // leaves the various view hidden on a fresh set.
        saws.yadavesvara = pref("assemblies");
        saws.ajitesh = 0;
        publish(saws, number("dealt") + 1);
        screen = setWallpaper(launch()).get();
        assertEquals(View.GONE, screen.findViewById(R.id.various).getVisibility());
    }

    @Test
    public void shareOpensTheOwnListingThenMoreAppsOrTheRatingLinkByTheCounters() {
        audiences launcher = launch();
        multicast screen = setWallpaper(launcher).get();
        // The first share click opens the app's own listing and raises "frogs" to 1; the second
        // click starts labor instead.
        screen.findViewById(R.id.formed).performClick();
        assertEquals(Uri.parse(pref("madhu") + screen.getPackageName()), started(screen).getData());
        assertEquals(1, prefs().getLong("frogs", 0));

        screen.findViewById(R.id.formed).performClick();
        assertEquals(labor.class.getName(), started(screen).getComponent().getClassName());

        // A further set, with the counters moved on, shows the "discovery" text, hides mclaren and
        // makes share open the rating link.
        screen = setWallpaper(launcher).get();
        assertEquals(pref("discovery"), text(screen, R.id.commonly));
        assertEquals(View.GONE, screen.findViewById(R.id.mclaren).getVisibility());
        screen.findViewById(R.id.formed).performClick();
        Intent rating = started(screen);
        assertEquals(Uri.parse(pref("viability") + pref("todo")), rating.getData());
        // The flags are compared as one number against the value under "eliot".
        assertEquals(number("eliot"), rating.getFlags());
        assertEquals(pref("artery"), pref("liking"));
    }

    @Test
    public void reviewShowsThePreloadedAdOrElseClosesAndTheAdClosesTheScreenOnReturn() {
        audiences launcher = launch();
        multicast screen = setWallpaper(launcher).get();
        // No ad is preloaded for this screen yet, so the click only finishes it.
        screen.findViewById(R.id.various).performClick();
        assertTrue(screen.isFinishing());

        AdConfig saws = localConfig();
        // Delay 0, so the preloaded ad shows straight on the click.
        saws.envelope32 = "0,1," + (number("dealt") + 1) + ",0,5,5," + pref("athlete") + ",game#review";
        publish(saws, number("dealt") + 1);
        ActivityController<multicast> controller = setWallpaper(launch());
        controller.get().findViewById(R.id.various).performClick();
        assertTrue(printed.toString().contains("AdMob interstitial shown: game#review"));
        // The screen stays open while the ad is on top.
        assertFalse(controller.get().isFinishing());

        // Pausing and resuming plays the return from the ad, and the screen then finishes.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void multicastStaysOnResumeUnlessAnotherScreenLeftItsMarker() {
        audiences launcher = launch();
        ActivityController<multicast> controller = setWallpaper(launcher);
        // With no marker left, a pause and resume keeps it open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // Two share clicks start labor; building that labor screen leaves the marker that makes
        // multicast finish on its next resume.
        controller.get().findViewById(R.id.formed).performClick();
        controller.get().findViewById(R.id.formed).performClick();
        Robolectric.buildActivity(labor.class, started(controller.get())).setup();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laborShowsTheConfigTextsAndOpensEachListingInTheStoreAppOrOnTheWeb() {
        launch();
        labor screen = Robolectric.buildActivity(labor.class).setup().get();
        assertEquals(pref("rome"), text(screen, R.id.director));
        assertEquals(pref("games"), text(screen, R.id.kevalkishore));
        assertEquals(pref("deepthroat"), text(screen, R.id.thiruvalluvar));
        assertEquals(pref("wisdom"), text(screen, R.id.another));

        // With no store app registered, the click opens the URI built from "madhu" and the package
        // under "rubin".
        screen.findViewById(R.id.pictured).performClick();
        assertEquals(Uri.parse(pref("madhu") + pref("rubin")), started(screen).getData());

        // Once a store app answers the "zinc" link for this package, the intent is aimed at that
        // app's package.
        installStore(pref("divakar"));
        screen.findViewById(R.id.andorra).performClick();
        Intent store = started(screen);
        assertEquals(Uri.parse(pref("zinc") + pref("divakar")), store.getData());
        assertEquals(pref("kamalapathi"), store.getComponent().getPackageName());
    }

    @Test
    public void laborSharesItsLinkAndCloses() {
        launch();
        ActivityController<labor> controller = Robolectric.buildActivity(labor.class).setup();
        labor screen = controller.get();
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_share));
        // clickMenuItem returns true when the item is handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = started(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the "madhu" prefix followed by this app's package name.
        assertEquals(pref("booked"), share.getType());
        assertEquals(pref("madhu") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // lonely closes the screen; a second labor instance checks that the exit button closes it
        // too.
        screen.findViewById(R.id.lonely).performClick();
        assertTrue(screen.isFinishing());
        labor other = Robolectric.buildActivity(labor.class).setup().get();
        ((Button) other.findViewById(R.id.exit)).performClick();
        assertTrue(other.isFinishing());
    }
}
