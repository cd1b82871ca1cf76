// Stand-in for the ad service's interstitial (play-services-ads is not served here): it shows no
// ad. A request completes later on the main looper; show() uses up the loaded ad and reports it
// closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * setAdUnitId ignores its argument, whereas the real class throws from loadAd when no unit id has
 * been set.
 */
public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * The stub's load always succeeds once the main looper runs, unlike the real one, which can
     * fail and reports its outcome through the listener.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The stub shows nothing and calls onAdClosed at once, whereas the real ad opens full-screen
     * and reports closing only when the user dismisses it.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
