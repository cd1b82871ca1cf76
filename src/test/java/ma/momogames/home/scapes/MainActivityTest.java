/*
 * Drives MainActivity under Robolectric together with the ad stubs, covering tone playback through
 * the toggles, the menu intents, the back-press rate dialog and teardown. Every test starts from
 * launch(), which fixes the media durations before building the activity and then looks up the
 * master toggle and the three tone toggles. The helpers read the private players and the
 * interstitial by field name through reflection, so renaming those fields in MainActivity breaks
 * these tests. Started intents are checked in order through the shadow activity's queue, and each
 * nextStarted() call consumes one.
 */
package ma.momogames.home.scapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String APP_PAGE =
            "https://play.google.com/store/apps/details?id=ma.momogames.home.scapes";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ToggleButton master, tone17, tone19, tone22;

    @Before
    public void launch() {
        // The host's part: Robolectric decodes no media, so every raw tone gets half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // setup() runs the whole launch sequence; the media provider is installed before it so
        // that it is already in place whenever the activity opens its players.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        master = activity.findViewById(R.id.tog);
        tone17 = activity.findViewById(R.id.tog17);
        tone19 = activity.findViewById(R.id.tog19);
        tone22 = activity.findViewById(R.id.tog22);
    }

    private MediaPlayer player(int tone) {
        // The field names are built from the tone, so a tone of 17 reads the field player17.
        return ReflectionHelpers.getField(activity, "player" + tone);
    }

    private InterstitialAd interstitial() {
        return ReflectionHelpers.getField(activity, "mInterstitialAd");
    }

    /** Only the given tone plays, looped at full volume, and only its toggle is checked. */
    private void assertPlaying(int tone) {
        // Checks every tone, so assertPlaying(19) also requires 17 and 22 to be stopped.
        for (int other : new int[] {17, 19, 22}) {
            assertEquals("tone " + other, other == tone, player(other).isPlaying());
        }
        assertTrue(player(tone).isLooping());
        // A delta of zero demands exactly full volume on each channel.
        assertEquals(1f, shadowOf(player(tone)).getLeftVolume(), 0f);
        assertEquals(1f, shadowOf(player(tone)).getRightVolume(), 0f);
        assertSelected(tone);
    }

    private void assertSelected(int tone) {
        assertEquals(tone == 17, tone17.isChecked());
        assertEquals(tone == 19, tone19.isChecked());
        assertEquals(tone == 22, tone22.isChecked());
    }

    /**
     * Pops the oldest started intent and gives null once the queue is empty, which the back-press
     * test relies on.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheScreenWithToneNineteenSelectedAndAdsRequested() {
        assertEquals("OFF", master.getText().toString());
        assertFalse(master.isChecked());
        assertEquals("17 kHz", tone17.getText().toString());
        assertEquals("22 kHz", tone22.getText().toString());
        // 19 kHz is the tone selected at launch, although nothing plays until the master toggle is
        // on.
        assertSelected(19);
        assertFalse(player(19).isPlaying());

        assertNotNull(activity.getSupportActionBar());
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.isShown());
        Menu menu = bar.getMenu();
        assertEquals(4, menu.size());
        assertTrue(bar.showOverflowMenu());
        assertEquals("Store", menu.findItem(R.id.tai_trang).getTitle().toString());

        AdView banner = activity.findViewById(R.id.ad_view);
        // The stub banner only shows this text after its posted request has run on the main
        // looper.
        assertEquals("Ad", banner.getText().toString());
        assertTrue(interstitial().isLoaded());
    }

    @Test
    public void masterPlaysTheSelectedToneAndPausesAllWhenOff() {
        master.performClick();
        assertPlaying(19);
        // The ready interstitial was shown and closed, which requests the next one.
        assertFalse(interstitial().isLoaded());
        // The new request's completion is still queued, because nothing idles the main looper
        // after the click.
        assertTrue(interstitial().isLoading());

        // Turning the master toggle off pauses playback but keeps the selection.
        master.performClick();
        assertFalse(player(19).isPlaying());
        assertSelected(19);
    }

    @Test
    public void checkingAToneMovesPlaybackToIt() {
        // While the master toggle is off, checking a tone only selects it.
        tone22.performClick();
        assertSelected(22);
        assertFalse(player(22).isPlaying());

        master.performClick();
        tone17.performClick();
        assertPlaying(17);
        tone19.performClick();
        assertPlaying(19);
        tone22.performClick();
        assertPlaying(22);
    }

    /**
     * With 19 playing, unchecking 19 moves playback to 17, unchecking 17 moves it to 22, and
     * unchecking 22 moves it back to 17.
     */
    @Test
    public void uncheckingTheSelectedToneFallsBackAsTheCommentsSay() {
        master.performClick();
        tone19.performClick();
        assertPlaying(17);
        tone17.performClick();
        assertPlaying(22);
        tone22.performClick();
        assertPlaying(17);
    }

    @Test
    public void menuItemsOpenTheStorePages() {
        shadowOf(activity).clickMenuItem(R.id.main_action_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(APP_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // More-apps and rate both show the toast and then open the app's own page, not the
        // publisher's list.
        for (int item : new int[] {R.id.action_moreapp, R.id.action_rate}) {
            // Resetting the toasts keeps the previous iteration's toast from satisfying the check.
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(item);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you like this app"));
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(APP_PAGE, page.getDataString());
        }

        shadowOf(activity).clickMenuItem(R.id.tai_trang);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/search?q=pub:MomoGames", store.getDataString());
    }

    @Test
    public void backAsksToRateUntilTheAnswerIsNo() {
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HELP US", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted before the started intent is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(APP_PAGE, nextStarted().getDataString());

        activity.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // After a yes, the next back press builds a fresh dialog.
        assertNotSame(ask, again);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // After a no, back press shows no new dialog and starts nothing.
        activity.onBackPressed();
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, nextStarted());
    }

    @Test
    public void bannerAndPlayersAreReleasedWithTheActivity() {
        TextView banner = activity.findViewById(R.id.ad_view);
        master.performClick();
        // Taking the activity through pause, stop and destroy should clear the stub banner and
        // leave every player in the END state that follows release().
        controller.pause().stop().destroy();
        assertEquals("", banner.getText().toString());
        for (int tone : new int[] {17, 19, 22}) {
            assertEquals("tone " + tone, ShadowMediaPlayer.State.END, shadowOf(player(tone)).getState());
        }
    }
}
