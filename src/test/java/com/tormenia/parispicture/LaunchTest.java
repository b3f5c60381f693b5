/*
 * Checks that the first launch fills the shrek gallery with one item for each entry of the conan
 * array.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallShowsOneGalleryItemPerThumbnail() {
        audiences activity = launch();
        Gallery gallery = activity.findViewById(R.id.shrek);
        assertEquals(activity.getResources().getStringArray(R.array.conan).length, gallery.getAdapter().getCount());
    }
}
