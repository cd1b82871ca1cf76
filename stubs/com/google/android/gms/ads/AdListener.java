// Stand-in for the ad service's AdListener (play-services-ads is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This stub has only onAdClosed, unlike the real listener, which also has load callbacks.
     */
    public void onAdClosed() {
    }
}
