/*
 * Robolectric tests for the wallpaper screen of the audiences activity: picking a Gallery
 * position, previewing that wallpaper, and setting, saving or sharing it. The helpers find the
 * expected bitmap by position: they take the name at that index of R.array.rusty and then look up
 * the resource of that name. Saving and sharing first ask for storage permission, and answer plays
 * back the user's reply. Once access is granted, a save writes a file into Downloads, records a
 * media insert and updates counters in prefs, then starts multicast. Within one test the shadow's
 * records and prefs build up, so the later checks index by the running count of saves.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperTest extends AppTestBase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Indexes the string array directly, so a position past its end throws
     * ArrayIndexOutOfBoundsException instead of returning null.
     */
    private static String name(audiences activity, int position) {
        return activity.getResources().getStringArray(R.array.rusty)[position];
    }

    private static int wallpaperId(audiences activity, int position) {
        // getIdentifier returns 0 when no resource has that name and type, so a missing name turns
        // up here as id 0.
        return activity.getResources().getIdentifier(name(activity, position), pref("diagnosis"), activity.getPackageName());
    }

    private static Bitmap wallpaper(audiences activity, int position) {
        return BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, position));
    }

    private static audiences launchAt(int position) {
        audiences activity = launch();
        select(activity, position);
        return activity;
    }

    private static void select(audiences activity, int position) {
        ((Gallery) activity.findViewById(R.id.shrek)).setSelection(position);
        idle();
    }

    private static Bitmap preview(audiences activity) {
        // Both casts assume the preview holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.cops)).getDrawable()).getBitmap();
    }

    private static ShadowActivity.PermissionsRequest requested(audiences activity) {
        // getNextStartedActivity takes that intent off the shadow's queue, so later calls see only
        // activities started after the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        return request;
    }

    /** The user's answer to the request, as the system hands it to the activity. */
    private static void answer(audiences activity, ShadowActivity.PermissionsRequest request, int result) {
        // The permission is granted on the shadow application only for a GRANTED answer, so the
        // app's own check agrees with the result it receives; a denial leaves it ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        // Every requested permission gets the same result; for the single storage permission this
        // is the array {result}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void startedMulticast(audiences activity) {
        // This consumes the next started intent and matches its component class against multicast.
        assertEquals(multicast.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectingAnItemShowsItsWallpaperAndALaterSelectionReplacesIt() {
        audiences activity = launchAt(1);
        assertTrue(preview(activity).sameAs(wallpaper(activity, 1)));

        Gallery gallery = activity.findViewById(R.id.shrek);
        // Calls the listener directly with position 0 and then 2, to check that the later
        // selection replaces the earlier preview.
        activity.onItemSelected(gallery, null, 0, 0);
        activity.onItemSelected(gallery, null, 2, 2);
        idle();
        assertTrue(preview(activity).sameAs(wallpaper(activity, 2)));
    }

    @Test
    public void setButtonSetsTheSelectedWallpaperCountsItAndOpensMulticast() {
        // Each pass launches fresh; the test expects "francois" to be 1 both times and "score" to
        // equal the position, for example 2 on the second pass.
        for (int position = 1; position <= 2; position++) {
            audiences activity = launchAt(position);
            activity.findViewById(R.id.ceilings).performClick();

            Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertTrue(set.sameAs(wallpaper(activity, position)));
            assertEquals(1, prefs().getLong("francois", 0));
            assertEquals(position, prefs().getLong("score", 0));
            assertEquals(pref("thumb"), pref("buddhist"));
            startedMulticast(activity);
        }
    }

    @Test
    public void saveAsksForStorageAndOnceGrantedCopiesTheWallpaperIntoDownloads() throws Exception {
        audiences activity = launchAt(1);
        activity.findViewById(R.id.deadlines).performClick();
        ShadowActivity.PermissionsRequest request = requested(activity);

        // Denying first must leave no file in Downloads and start nothing. The later grant reuses
        // the same request and saves without another click.
        answer(activity, request, PackageManager.PERMISSION_DENIED);
        File saved = savedFile(activity, 1);
        assertFalse(saved.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        assertSaved(activity, 1, 1);
        // Once access is granted, a further click saves again; the counters move from 1 to 2.
        activity.findViewById(R.id.deadlines).performClick();
        assertSaved(activity, 1, 2);

        // Switching to position 2 and saving makes the third save, which should be the third
        // insert and bring both counters to 3.
        select(activity, 2);
        activity.findViewById(R.id.deadlines).performClick();
        assertSaved(activity, 2, 3);
    }

    private static File savedFile(audiences activity, int position) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                pref("ibis") + pref("isabella") + name(activity, position) + pref("adjustment") + pref("aires"));
    }

    private static void assertSaved(audiences activity, int position, int saves) throws Exception {
        File saved = savedFile(activity, position);
        try (InputStream original = activity.getResources().openRawResource(wallpaperId(activity, position))) {
            // The saved file must match the raw resource byte for byte, not just decode to an
            // equal bitmap.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The insert log is zero-based, so a save count of 3 reads entry 2.
        ContentValues media = shadowOf(activity.getContentResolver()).getInsertStatements().get(saves - 1).getContentValues();
        assertEquals(saved.getName(), media.getAsString(pref("isabella") + pref("montreal")));
        assertEquals(pref("poetry") + "/png", media.getAsString(pref("weeds")));
        assertEquals(saves, prefs().getLong("paradox", 0));
        assertEquals(saves, prefs().getLong("shrinath", 0));
        assertEquals(pref("barking") + saved.getName(), pref("buddhist"));
        startedMulticast(activity);
    }

    @Test
    public void shareAsksForStorageAndOnceGrantedSendsTheWallpaperThroughTheFileProvider() throws Exception {
        audiences activity = launchAt(1);
        activity.findViewById(R.id.dedicated).performClick();
        ShadowActivity.PermissionsRequest request = requested(activity);
        // Until the user answers, the only activity started is the permission request, which
        // requested already consumed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        assertShared(activity, 1);

        select(activity, 2);
        activity.findViewById(R.id.dedicated).performClick();
        assertShared(activity, 2);
    }

    private static void assertShared(audiences activity, int position) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(pref("thailand"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared URI must be a content URI whose authority is the package name. It must be
        // passed both as data and as EXTRA_STREAM, with a read grant.
        assertEquals("content", send.getData().getScheme());
        assertEquals(activity.getPackageName(), send.getData().getAuthority());
        assertEquals(send.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the content resolver checks that the shared bytes decode to the
        // selected wallpaper.
        try (InputStream shared = activity.getContentResolver().openInputStream(send.getData())) {
            assertTrue(BitmapFactory.decodeStream(shared).sameAs(wallpaper(activity, position)));
        }
    }
}
