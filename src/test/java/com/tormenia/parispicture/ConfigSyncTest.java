/*
 * Each test launches once so the app saves its defaults, then puts something on the node and
 * launches again. The test then compares the version under "seam", the saved JSON and the
 * activity's config. A config for the node turns ads off by setting inhibitors 0 and stages 3. The
 * "ease" flag shows whether the local copy or the published one was applied.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConfigSyncTest extends AppTestBase {

    /**
     * The one-element array lets the anonymous listener hand the value out; idle() runs the
     * callback first. The result stays null if the node is empty or the read is cancelled.
     */
    private static VersionedConfig readNode() {
        final VersionedConfig[] state = new VersionedConfig[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                state[0] = snapshot.getValue(VersionedConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return state[0];
    }

    /** After a first launch, the node gets a config that turns ads off, under the given version. */
    private static AdConfig publishAdsOff(long version) {
        AdConfig saws = localConfig();
        // Stages 3 is the value the newer-node test later reads back from both the saved JSON and
        // the activity.
        saws.inhibitors = 0;
        saws.stages = 3;
        publish(saws, version);
        return saws;
    }

    @Test
    public void freshInstallSavesTheDefaultsUploadsThemToTheEmptyNodeAndAppliesThem() {
        audiences activity = launch();

        long dealt = number("dealt");
        // On a fresh install, the stored version and the uploaded version both equal "dealt".
        assertEquals(dealt, prefs().getLong("seam", 0));
        assertEquals(number("manager"), localConfig().inhibitors);
        VersionedConfig uploaded = readNode();
        assertEquals(dealt, uploaded.bleeding);
        assertEquals(number("manager"), uploaded.saws.inhibitors);
        assertEquals(pref("execute"), uploaded.saws.polynesia);
        assertEquals(number("hayden"), activity.config.stages);
        // Defaults to false, so a pass shows the key was written as true.
        assertTrue(prefs().getBoolean("ease", false));
        // Defaults to true, so a pass shows the key was written as false.
        assertFalse(prefs().getBoolean("zhang", true));
    }

    @Test
    public void nodeOfTheLocalVersionKeepsTheLocalCopy() {
        launch();
        // The node carries the same version as the local copy.
        publishAdsOff(number("dealt"));

        audiences activity = launch();
        assertEquals(number("hayden"), activity.config.stages);
        assertTrue(prefs().getBoolean("ease", false));
    }

    @Test
    public void nodeVersion999KeepsTheLocalCopy() {
        launch();
        // Version 999 leaves "seam" and stages as they were.
        publishAdsOff(999);

        audiences activity = launch();
        assertEquals(number("dealt"), prefs().getLong("seam", 0));
        assertEquals(number("hayden"), activity.config.stages);
        assertTrue(prefs().getBoolean("ease", false));
    }

    @Test
    public void newerNodeReplacesTheLocalCopyAndItsRollTurnsAdsOff() {
        launch();
        long version = number("dealt") + 1;
        publishAdsOff(version);

        audiences activity = launch();
        // The new version is stored, and stages 3 reaches both the saved JSON and the running
        // activity.
        assertEquals(version, prefs().getLong("seam", 0));
        assertEquals(3, localConfig().stages);
        assertEquals(3, activity.config.stages);
        assertFalse(prefs().getBoolean("ease", true));
    }

    @Test
    public void offlineLaunchAppliesTheLocalCopyWithoutAskingTheNode() {
        launch();
        publishAdsOff(number("dealt") + 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launch uses the local copy, even though a newer config waits
        // on the node.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        audiences activity = launch();
        assertEquals(number("dealt"), prefs().getLong("seam", 0));
        assertEquals(number("hayden"), activity.config.stages);
        assertTrue(prefs().getBoolean("ease", false));
    }

    @Test
    public void debugSwitchFromTheNodeTurnsErrorToastsOn() {
        launch();
        AdConfig saws = localConfig();
        // Putting the value under "metric" into polynesia acts as the debug switch; after the next
        // launch "zhang" is true.
        saws.polynesia = pref("metric");
        publish(saws, number("dealt") + 1);

        launch();
        assertTrue(prefs().getBoolean("zhang", false));
    }
}
