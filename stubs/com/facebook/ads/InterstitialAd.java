// Stand-in for the Facebook Audience Network interstitial (an ad service, not rebuilt): no network.
// A load reports loaded through the app's listener at once; show prints one line naming the network
// and unit; destroy forgets the ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        System.out.println("Facebook interstitial shown: " + placementId);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
