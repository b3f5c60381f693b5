/*
 * Each test runs AsyncTask work inline and captures standard output into printed. Afterwards it
 * restores the console and clears the Firebase node. Static helpers build and resume the audiences
 * activity, drain the main looper, read the "favourable" preferences, and build the node path by
 * joining two stored strings. The helpers can decode the saved config or write a config with a
 * version to the node.
 */
package com.tormenia.parispicture;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Starts the app as its launcher does and reads what it keeps: its preferences and its Firebase node. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final PrintStream console = System.out;
    /** What the app and the ad stand-ins print, such as a shown ad. */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void startHost() {
        // With inline execution, background work has finished by the time idle() returns, so tests
        // can assert right after a launch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Autoflush makes each println land in printed before a test reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void stopHost() {
        System.setOut(console);
        // Clearing the node keeps one test's published config from reaching the next test; this
        // step is skipped when nothing is stored under "miquelon".
        if (!pref("miquelon").isEmpty()) {
            node().setValue(null);
        }
    }

    static audiences launch() {
        audiences activity = Robolectric.buildActivity(audiences.class).setup().get();
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted before the caller checks anything.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("favourable", 0);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static long number(String key) {
        // Throws NumberFormatException when the stored text is not a whole number.
        return Long.parseLong(pref(key));
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(pref("miquelon") + pref("dayasagara"));
    }

    static AdConfig localConfig() {
        // A fresh object on each call, decoded from the JSON under "syrian"; changing it affects
        // nothing until it is published.
        return new Gson().fromJson(pref("syrian"), AdConfig.class);
    }

    /** Writes the node as the server's owner would. */
    static void publish(AdConfig saws, long version) {
        VersionedConfig state = new VersionedConfig();
        state.saws = saws;
        // The version the app compares with its own on its next launch.
        state.bleeding = version;
        node().setValue(state);
    }
}
