// Stand-in for the AdMob ad listener: the one callback the stand-in ad calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
