/*
 * Builds Google Play addresses from the running package name and starts them as intents from the
 * given Activity. Sharing sends the app's page as plain text through a chooser, the app link opens
 * that page directly, and the store link opens a search for the publisher's apps.
 */
package ma.momogames.home.scapes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The Google Play links behind the menu and the rate dialog: the app's own page, where it is shared
 * and rated, and the publisher's list of apps.
 */
public class EntertainmentPrank {

    /** The publisher's name on Google Play, as the package name gives it. */
    private static final String PUBLISHER = "MomoGames";

    /**
     * The page is keyed by package name, so for ma.momogames.home.scapes it yields the address
     * that the test's APP_PAGE expects.
     */
    private static String appLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void shareLinkGP(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, appLink(activity));
        // Wrapping the intent in a chooser makes the user pick a target on every share.
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    public static void goToApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink(activity))));
    }

    public static void goToStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/search?q=pub:" + PUBLISHER)));
    }
}
