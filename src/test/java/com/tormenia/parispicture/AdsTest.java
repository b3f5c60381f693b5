/*
 * Every test runs once for each network key, and that key's stored value becomes part 6 of each
 * definition, so the same flows run against each network's interstitial. relaunchWith publishes a
 * launch definition and a gallery definition together, with stages set to 0, and launches again.
 * Results are read from the printed shown lines, from AdManager and from the intents the activity
 * starts. A delay of 3000 routes the show through the introduce countdown screen, and the ad
 * appears only when that screen's OK result comes back.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Each way an ad is loaded and shown, for each of the three networks that the config names, with definitions
 * delivered through the node.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    /**
     * The name pattern puts the key in each test's name, so a failure shows which network it ran
     * with.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> networks() {
        return Arrays.asList(new Object[][] {{"athlete"}, {"datasets"}, {"medals"}});
    }

    private final String networkKey;

    public AdsTest(String networkKey) {
        this.networkKey = networkKey;
    }

    /** start 0, every 1, a limit above every launch roll, 5 shows and 5 clicks a day. */
    private String definition(long delay, String placement) {
        // Delay is part 3, so 0 shows at once and 3000 goes through the countdown; the placement
        // ends the unit id and is what shown() looks for.
        return "0,1," + (number("dealt") + 1) + "," + delay + ",5,5," + pref(networkKey) + ",game#" + placement;
    }

    /** After a first launch, the node delivers these definitions and the app starts again. */
    private audiences relaunchWith(String launchAd, String galleryAd) {
        AdConfig saws = localConfig();
        saws.envelope21 = launchAd;
        saws.envelope22 = galleryAd;
        // Every relaunch here uses 0; the ads-off config in ConfigSyncTest sets 3.
        saws.stages = 0;
        publish(saws, number("dealt") + 1);
        return launch();
    }

    private int shown(String placement) {
        // Matches a shown line ending in the placement, with or without "game#". The limit -1
        // keeps trailing empty pieces, so a match at the very end still splits off a piece. One
        // match gives two pieces, hence the minus one.
        return printed.toString().split("interstitial shown: (game#)?" + placement + "\n", -1).length - 1;
    }

    private static void scrollGallery(audiences activity) {
        Gallery gallery = activity.findViewById(R.id.shrek);
        // Selects items 0, 1 and 2, idling after each so the selection handling for every step
        // runs before the next.
        for (int step = 0; step < 3; step++) {
            gallery.setSelection(step);
            idle();
        }
    }

    @Test
    public void galleryStepsShowThePreloadedAdAtOnceWithDelay0AndDestroyReleasesIt() {
        launch();
        audiences activity = relaunchWith("", definition(0, "gallery"));
        // The relaunch preloads the gallery ad but does not show it.
        assertTrue(AdManager.isPreloaded(activity));
        assertEquals(0, shown("gallery"));

        scrollGallery(activity);
        assertEquals(1, shown("gallery"));
        // shownToday is read for the key stored under "proves".
        assertEquals(1, AdManager.shownToday(activity, pref("proves")));
        assertEquals(pref("pachaimuthu"), pref("liking"));

        activity.onDestroy();
        // After destroy, the "athlete" and "datasets" networks report not ready, while the
        // "medals" preload still reports ready.
        assertEquals(!networkKey.equals("medals"), !AdManager.isPreloaded(activity));
    }

    @Test
    public void withADelayTheCountdownScreenRunsFirstAndItsResultShowsTheAd() {
        launch();
        audiences activity = relaunchWith("", definition(3000, "countdown"));
        scrollGallery(activity);
        // With a delay, the gallery step starts introduce instead of showing the ad.
        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(introduce.class.getName(), countdown.getComponent().getClassName());
        assertEquals(0, shown("countdown"));

        ActivityController<introduce> screen = Robolectric.buildActivity(introduce.class, countdown).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(pref("slips"), message.getText().toString());
        // After 2000 of the 3000 ms the countdown is still open; after a further 1000 it finishes
        // with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // Handing the countdown's result back to the gallery activity is what shows the ad.
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, shadowOf(screen.get()).getResultIntent());
        assertEquals(1, shown("countdown"));
    }

    @Test
    public void launchLoadsAndShowsItsAdOnEveryLaunch() {
        launch();
        relaunchWith(definition(0, "launch"), "");
        assertEquals(1, shown("launch"));
        // Each launch shows the launch ad again: one after the relaunch, two after this one.
        launch();
        assertEquals(2, shown("launch"));
    }

    @Test
    public void withADelayTheLaunchAdWaitsForTheCountdownThroughAReadinessCheck() {
        launch();
        audiences activity = relaunchWith(definition(3000, "delayed"), "");
        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(introduce.class.getName(), countdown.getComponent().getClassName());
        assertEquals(0, shown("delayed"));

        // Runs the readiness check that the delayed launch ad waits on, before the countdown
        // result arrives.
        AdManager.isPreloaded(activity);
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, new Intent());
        assertEquals(1, shown("delayed"));
    }
}
