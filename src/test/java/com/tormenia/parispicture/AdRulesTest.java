/*
 * Most tests launch the audiences activity, change the local config and publish it to the node
 * under a version one above "dealt", then launch again so the app applies the new definitions.
 * Whether an ad appeared is read from the unit id in the printed output. Readiness is checked on
 * the activity that made the preload.
 */
package com.tormenia.parispicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules behind the ads: definitions, trigger counts, daily limits and readiness checks. */
public class AdRulesTest extends AppTestBase {

    /**
     * Expected values follow definition order, so they read like parts 0 to 5.
     */
    private static void assertParsed(AdEvent ad, long... numbers) {
        assertArrayEquals(numbers, new long[] {ad.start, ad.every, ad.limit, ad.delay, ad.minimum, ad.seed});
    }

    @Test
    public void adEventParsesADefinitionAndLeavesZerosForInvalidOnes() {
        // Spaces around and inside parts are dropped, the network comes back lowercased, the
        // minimum of 0 becomes 1 and the ninth part is ignored.
        AdEvent ad = new AdEvent(" 2, 3 ,4, 7 ,0,6,SomeNet, game#unit ,ignored");
        assertParsed(ad, 2, 3, 4, 7, 1, 6);
        assertEquals("somenet", ad.network);
        assertEquals("game#unit", ad.unitId);

        // Each case breaks a different rule: empty text and seven parts are too short; a letter or
        // an empty part among parts 0 to 5 fails the numeric check.
        for (String invalid : new String[] {"", "1,2,3,4,5,6,net", "x,1,2,0,5,5,net,u", "1,2,3,,5,6,net,u", "1,2,3,4,x,6,net,u"}) {
            ad = new AdEvent(invalid);
            assertParsed(ad, 0, 0, 0, 0, 0, 0);
            assertEquals("", ad.network);
            assertEquals("", ad.unitId);
        }
    }

    @Test
    public void shouldTriggerFiresAfterStartThenEveryNthWhileTheLaunchRollIsUnderTheLimit() {
        audiences activity = launch();
        // One above the number stored under "dealt", so the limit lets every call through here.
        long limit = number("dealt") + 1;
        boolean[] fired = new boolean[7];
        for (int i = 0; i < fired.length; i++) {
            fired[i] = AdManager.shouldTrigger(activity, pref("terry"), 2L, 3L, limit);
        }
        // With start 2 and every 3, the counter under the key read from "terry" fires on calls 3
        // and 6 of the seven.
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, fired);
        // Same inputs against the "harvey" key: limit 1 blocks, while the higher limit lets it
        // fire.
        assertFalse(AdManager.shouldTrigger(activity, pref("harvey"), 0L, 1L, 1L));
        assertTrue(AdManager.shouldTrigger(activity, pref("harvey"), 0L, 1L, limit));
    }

    /** A launch ad on AdMob, its definition delivered through the node under a newer version. */
    private void deliverLaunchAd(int showsPerDay, int clicksPerDay, long version) {
        AdConfig saws = localConfig();
        // The two counts fill parts 4 and 5, which AdEvent reads as minimum and seed; the network
        // comes from the value under "athlete".
        saws.envelope21 = "0,1," + (number("dealt") + 1) + ",0," + showsPerDay + "," + clicksPerDay + "," + pref("athlete") + ",game#daily";
        publish(saws, version);
        launch();
    }

    @Test
    public void todaysShowAndClickCountsGateTheAd() {
        launch();
        long dealt = number("dealt");
        // With 5 and 0 in parts 4 and 5 the unit is never printed. With 1 and 5 it shows on that
        // launch but not on the one after.
        deliverLaunchAd(5, 0, dealt + 1);
        assertFalse(printed.toString().contains("game#daily"));

        deliverLaunchAd(1, 5, dealt + 2);
        assertTrue(printed.toString().contains("game#daily"));
        // Cleared so the next check sees only what the following launch prints.
        printed.reset();
        launch();
        assertFalse(printed.toString().contains("game#daily"));
    }

    @Test
    public void aReadinessCheckBeforeAnyShowToastsItsErrorInDebugMode() throws Exception {
        audiences activity = launch();
        // Turns the error toasts on, the same flag the node's debug switch sets in ConfigSyncTest.
        prefs().edit().putBoolean("zhang", true).commit();
        // As in a fresh process: no show has run, so showPreloaded never set the toast context.
        java.lang.reflect.Field toastContext = AdManager.class.getDeclaredField("toastContext");
        toastContext.setAccessible(true);
        toastContext.set(null, null);
        // With this network name the check reports not ready and toasts the text under "argv",
        // even though the toast context was cleared above.
        AdManager.setNetwork("unknown");
        AdManager.preload("game#preload", activity, pref("proves"));

        assertFalse(AdManager.isPreloaded(activity));
        assertEquals(pref("argv"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdPreloadedOnOneScreenIsNotReadyOnAnother() {
        launch();
        AdConfig saws = localConfig();
        saws.envelope22 = "0,1,1,0,5,5," + pref("athlete") + ",game#preload";
        publish(saws, number("dealt") + 1);
        audiences activity = launch();

        // A separate activity instance, so the preload made for the launcher activity does not
        // count as ready for it.
        multicast other = Robolectric.buildActivity(multicast.class).setup().get();
        assertTrue(AdManager.isPreloaded(activity));
        assertFalse(AdManager.isPreloaded(other));
    }
}
