/*
 * Runs one screen that loops one of three bundled audio clips while showing a banner ad and
 * occasional full-screen interstitial ads. Three clip toggles pick the clip, and a master toggle
 * turns playback on or off. onCreate loads the ads, creates the three MediaPlayer instances and
 * installs four checked-change listeners. The listeners share the button and player fields, and
 * whenever one clip toggle is unchecked they check another, so one stays selected. Interstitials
 * are shown when the master toggle changes and when the 19 toggle is unchecked, and each one
 * reloads after it closes. The back key opens a rating dialog until the user answers No.
 */
package ma.momogames.home.scapes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

public class MainActivity extends AppCompatActivity {

    /**
     * The master toggle is toggleButtonM; the other three are the clip toggles, paired by number
     * with player17, player19 and player22.
     */
    private ToggleButton toggleButtonM,toggleButton17, toggleButton19, toggleButton22;
    private MediaPlayer player17, player19, player22;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Button helpButton;

    /**
     * A value of 1 makes the back key open the rating dialog instead of leaving; the No button
     * sets it to 2, after which back behaves normally.
     */
    private int rateDecision = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs right after the layout is set, so the reflection change applies before the options
        // menu is first built.
        getOverflowMenu();

        //Banner
        mAdView = findViewById(R.id.ad_view);
        // Only the emulator is registered as a test device for the banner; the interstitial
        // request below registers none.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);

        //InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // Reloads as soon as an interstitial is closed, so a loaded ad is usually ready for the
        // next showInterstitial call.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Preloads the first interstitial so the first toggle change can already show it.
        requestNewInterstitial();


        //khz
        toggleButton17 = findViewById(R.id.tog17);
        toggleButton19 = findViewById(R.id.tog19);
        toggleButton22 = findViewById(R.id.tog22);
        toggleButtonM = findViewById(R.id.tog);
        // MediaPlayer.create returns a prepared player, and each one is created once and reused;
        // the listeners only pause players, so a later start resumes from where the clip paused.
        player17 = MediaPlayer.create(this, R.raw.khz10);
        player19 = MediaPlayer.create(this, R.raw.khz19);
        player22 = MediaPlayer.create(this, R.raw.khz20);

        // These calls run before any listener is attached, so they fire no callbacks; playback
        // starts with the 19 clip selected.
        toggleButton22.setChecked(false); toggleButton19.setChecked(true); toggleButton17.setChecked(false);

        // The master toggle starts the selected clip when checked and pauses all clips when
        // unchecked, showing an interstitial first when it is checked.
        toggleButtonM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleButtonM.isChecked()) {
                    showInterstitial();

                    // The three ifs are not chained with else, but while one clip toggle is
                    // checked only one block runs, and its setChecked calls change no state, so
                    // they trigger no other listener.
                    if (toggleButton17.isChecked()) {
                        toggleButton17.setChecked(true); toggleButton19.setChecked(false); toggleButton22.setChecked(false);
                        player17.setVolume(1,1); player17.setLooping(true); player17.start();

                        if (player19.isPlaying()) {
                            player19.pause();
                        }

                        if (player22.isPlaying()) {
                            player22.pause();
                        }
                    }

                    if (toggleButton19.isChecked()) {
                        toggleButton19.setChecked(true); toggleButton17.setChecked(false); toggleButton22.setChecked(false);
                        player19.setVolume(1,1); player19.setLooping(true); player19.start();

                        if (player17.isPlaying()) {
                            player17.pause();
                        }

                        if (player22.isPlaying()) {
                            player22.pause();
                        }


                    }

                    if (toggleButton22.isChecked()) {
                        toggleButton22.setChecked(true); toggleButton17.setChecked(false); toggleButton19.setChecked(false);
                        player22.setVolume(1,1); player22.setLooping(true); player22.start();

                        if (player19.isPlaying()) {
                            player19.pause();
                        }

                        if (player17.isPlaying()) {
                            player17.pause();
                        }
                    }


                }

                else {

                    // Pausing every player that is playing covers any clip, and pause keeps the
                    // position for the next start.
                    if (player17.isPlaying()) {
                        player17.pause();
                    }

                    if (player19.isPlaying()) {
                        player19.pause();
                    }

                    if (player22.isPlaying()) {
                        player22.pause();
                    }


                    // These calls restate the current selection; when only one toggle is checked
                    // they change nothing.
                    if (toggleButton17.isChecked()) {
                        toggleButton17.setChecked(true); toggleButton19.setChecked(false); toggleButton22.setChecked(false);

                    }

                    if (toggleButton19.isChecked()) {
                        toggleButton19.setChecked(true); toggleButton17.setChecked(false); toggleButton22.setChecked(false);

                    }

                    if (toggleButton22.isChecked()) {
                        toggleButton22.setChecked(true); toggleButton17.setChecked(false); toggleButton19.setChecked(false);

                    }


                }


            }
        });



        // When the 22 toggle is checked, it takes over the selection. When it is unchecked, the
        // selection falls back to 19 if that is checked, or else to 17.
        toggleButton22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleButton22.isChecked()) {

                    // Unchecking a toggle that was checked runs that toggle's own listener. For
                    // example, if 19 was selected, its unchecked branch pauses player19, shows an
                    // interstitial and, because 22 is now checked, restarts player22 when the
                    // master toggle is on.
                    toggleButton19.setChecked(false);
                    toggleButton17.setChecked(false);

                    if (toggleButtonM.isChecked()){
                        player22.setVolume(1,1); player22.setLooping(true); player22.start();

                        if (player19.isPlaying()) {
                            player19.pause();
                        }

                        if (player17.isPlaying()) {
                            player17.pause();
                        }

                    }

                    else {

                        // With the master toggle off, selecting a clip only pauses it and starts
                        // nothing.
                        if (player22.isPlaying()) {
                            player22.pause();
                        }
                    }



                }

                else {

                    if (player22.isPlaying()) {
                        player22.pause();
                    }


                    // The fallback sets 17 only when 19 is not checked. Checking 17 here runs 17's
                    // listener, which unchecks 19 and starts player17 if the master toggle is on.
                    if(toggleButton19.isChecked()) {
                        toggleButton17.setChecked(false);
                    }

                    else {
                        toggleButton17.setChecked(true);
                    }




                    // Starts the clip the selection fell back to; calling start on a player
                    // already started by the nested listener keeps it playing.
                    if (toggleButtonM.isChecked()){

                        if (toggleButton19.isChecked()) {
                            toggleButton17.setChecked(false);
                            toggleButton22.setChecked(false);

                            player19.setVolume(1,1); player19.setLooping(true); player19.start();

                        }

                        if (toggleButton17.isChecked()) {
                            toggleButton19.setChecked(false);
                            toggleButton22.setChecked(false);

                            player17.setVolume(1,1); player17.setLooping(true); player17.start();
                        }


                    }
                }


            }
        });


        toggleButton19.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the 22 listener, with 19 as the owning toggle and the same
                // pause-and-start rules.
                if (toggleButton19.isChecked()) {

                    toggleButton17.setChecked(false);
                    toggleButton22.setChecked(false);

                    if (toggleButtonM.isChecked()){
                        player19.setVolume(1,1); player19.setLooping(true); player19.start();

                        if (player22.isPlaying()) {
                            player22.pause();
                        }

                        if (player17.isPlaying()) {
                            player17.pause();
                        }

                    }

                    else {

                        if (player19.isPlaying()) {
                            player19.pause();
                        }
                    }



                }

                else {

                    // Only the 19 toggle shows an interstitial when it is unchecked; this also
                    // runs whenever another clip toggle takes the selection from 19.
                    showInterstitial();

                    if (player19.isPlaying()) {
                        player19.pause();
                    }


                    // Falls back to 17 unless 22 already holds the selection, for example when
                    // 22's own listener caused this uncheck.
                    if(toggleButton22.isChecked()) {
                        toggleButton17.setChecked(false);
                    }

                    else {
                        toggleButton17.setChecked(true);
                    }




                    if (toggleButtonM.isChecked()){

                        if (toggleButton22.isChecked()) {
                            toggleButton17.setChecked(false);
                            toggleButton19.setChecked(false);

                            player22.setVolume(1,1); player22.setLooping(true); player22.start();

                        }

                        if (toggleButton17.isChecked()) {
                            toggleButton19.setChecked(false);
                            toggleButton22.setChecked(false);

                            player17.setVolume(1,1); player17.setLooping(true); player17.start();
                        }


                    }
                }


            }
        });


        // Mirrors the other clip listeners, except that unchecking 17 falls back to 22 whenever 19
        // is not checked.
        toggleButton17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleButton17.isChecked()) {

                    toggleButton22.setChecked(false);
                    toggleButton19.setChecked(false);

                    if (toggleButtonM.isChecked()){
                        player17.setVolume(1,1); player17.setLooping(true); player17.start();

                        if (player19.isPlaying()) {
                            player19.pause();
                        }

                        if (player22.isPlaying()) {
                            player22.pause();
                        }

                    }

                    else {

                        if (player17.isPlaying()) {
                            player17.pause();
                        }
                    }



                }

                else {

                    if (player17.isPlaying()) {
                        player17.pause();
                    }


                    // The check of 22 runs 22's listener, which unchecks 19 and starts player22 if
                    // the master toggle is on.
                    if(toggleButton19.isChecked()) {
                        toggleButton22.setChecked(false);
                    }

                    else {
                        toggleButton22.setChecked(true);
                    }




                    if (toggleButtonM.isChecked()){

                        if (toggleButton19.isChecked()) {
                            toggleButton17.setChecked(false);
                            toggleButton22.setChecked(false);

                            player19.setVolume(1,1); player19.setLooping(true); player19.start();

                        }

                        if (toggleButton22.isChecked()) {
                            toggleButton17.setChecked(false);
                            toggleButton19.setChecked(false);

                            player22.setVolume(1,1); player22.setLooping(true); player22.start();
                        }


                    }
                }


            }
        });


    }

    /**
     * Sets ViewConfiguration's private static sHasPermanentMenuKey flag to false through
     * reflection, so the action bar shows an overflow button even on devices with a hardware menu
     * key.
     */
    private void getOverflowMenu() { //force overflow menu
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                // The field is private, so access must be opened before setBoolean can write it on
                // the config instance.
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, and the menu keeps the platform's default
            // behaviour.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // nhan su kien item menu
        boolean returnVal = true;
        // Returns true for the four handled items so the event is consumed; any other id goes to
        // the superclass.
        switch (item.getItemId()){
            case R.id.main_action_share:
                EntertainmentPrank.shareLinkGP(this);
                break;

            // The more-apps item shows the same toast and makes the same call as the rate item.
            case R.id.action_moreapp:
                Toast.makeText(this,"If you like this app, please rate 5 Stars for us. Thanks!",Toast.LENGTH_LONG).show();
                EntertainmentPrank.goToApp(this);
                break;

            case R.id.action_rate:
                Toast.makeText(this,"If you like this app, please rate 5 Stars for us. Thanks!",Toast.LENGTH_LONG).show();
                EntertainmentPrank.goToApp(this);
                break;

            case R.id.tai_trang:
                EntertainmentPrank.goToStore(this);
                break;





            default:
                // let the superclass handle any other item
                returnVal = super.onOptionsItemSelected(item);
                break;
        }

        return returnVal;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // tao menu
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.antimosquito, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onBackPressed() {

        // While rateDecision is 1, every back press opens the dialog and the activity stays open.
        if (rateDecision == 1) {
            dialogRate();
        }

        else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showInterstitial() {
        // If no ad is loaded, this starts a load instead, and the user sees nothing until a later
        // call.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        // Request a new interstitial ad if one isn't already loading or loaded.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            // Reached only when the ad is neither loading nor loaded, so repeated calls do not
            // stack requests.
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // The banner and the three players are released before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The players cannot be used after release; the listeners that use them belong to this
        // activity's views, which are being destroyed.
        player17.release(); player19.release(); player22.release();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes banner loading and refresh whenever the activity returns to the foreground.
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    /**
     * Builds and shows a two-button dialog on each call; closing it any other way leaves
     * rateDecision unchanged.
     */
    public void dialogRate() {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("HELP US")
                .setMessage("If you enjoy using our app please help us to improve it . Please rate 5* for us on Google Play . Thanks!!!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the value at 1, so the next back press shows the dialog again
                        // after the app call.
                        rateDecision = 1;
                        EntertainmentPrank.goToApp(MainActivity.this);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any value other than 1 lets the next back press go to the superclass,
                        // which finishes the activity.
                        rateDecision = 2;

                    }
                })
                .show();

    }
}
