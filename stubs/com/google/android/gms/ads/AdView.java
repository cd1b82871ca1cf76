// Stand-in for the ad service's banner (play-services-ads is not served here): it shows no ad,
// only the word "Ad" where the banner stands once a request completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * It is a TextView here, while the real banner is a ViewGroup that holds the ad.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * The stub fetches nothing and shows the fixed word "Ad", unlike the real loadAd, which
     * requests an ad over the network.
     */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
            }
        });
    }

    /**
     * Empty here, unlike the real resume, which resumes the banner's ad activity.
     */
    public void resume() {
    }

    public void destroy() {
        setText(null);
    }
}
