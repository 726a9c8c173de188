/*
 * Serves as the game's start menu. It starts FullscreenActivity for a new or resumed game, opens
 * SettingsActivity, and opens app-store pages, while showing a banner ad and preloading an
 * interstitial. All options and the game-started flag are shared with SettingsActivity through one
 * SharedPreferences file with identical keys. Each activity loads every value in onResume and
 * writes every value in onPause, so choices made in one screen are seen when the other resumes.
 * Both ads are rebuilt on every resume.
 */
package com.weltafen.Mensch345PAll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.weltafen.asfmenchfree.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

public class MainActivity extends Activity {
    /**
     * In-memory copies of the stored options; their initial values match the fallback values
     * onResume uses, so a first launch behaves the same whether or not anything was saved.
     */
    public int mute = 0, speed = 1, computerSkill = 2;
    public boolean gameStarted = false;
    public int pieceType = 1;
    public int gameTheme = 2;
    private AdView bannerAd;
    /**
     * One code per seat, four seats; SettingsActivity stores 1, 2 or 0 here depending on which
     * radio button was checked for that seat.
     */
    public int[] playerTypes;
    /**
     * Fixed view id for the banner so the ConstraintSet in onResume can address it;
     * SettingsActivity gives its banner the same value.
     */
    public int adViewId = 101;
    private InterstitialAd interstitialAd;

    /**
     * Hides the navigation bar and lays content out under the system bars; sticky immersive mode
     * lets a swipe show the bars briefly. It is called again in onResume so each return to this
     * screen restores the full-screen layout.
     */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Builds the store link by joining two string resources; when no installed app can handle the
     * VIEW intent, a toast is shown instead of crashing.
     */
    public void buyApp(View view) {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_playstore_app) + getString(R.string.applicationIdPaid5P))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_google_play_store, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same pattern as buyApp, but the link is a store search joined with the developer-name
     * resource.
     */
    public void moreApps(View view) {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_playstore_search_app)
                    + getString(R.string.developerName))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_google_play_store, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideSystemUi();
        // Must exist before onResume, which overwrites each slot with the stored value or the same
        // defaults.
        playerTypes = new int[]{1, 2, 2, 2};
        Button resumeButton = findViewById(R.id.button2);
        // The resume button starts disabled and grey; onResume enables it only when the stored
        // flag is true, and a false flag leaves it in whatever state it already has.
        resumeButton.setClickable(false);
        resumeButton.setEnabled(false);
        resumeButton.setTextColor(Color.DKGRAY);
    }

    @Override
    protected void onPause() {
        // Writes the full option snapshot before the activity leaves the foreground; apply() saves
        // asynchronously, so the other activity's onResume reads the new values from the shared
        // in-memory copy.
        SharedPreferences sharedPrefs = getSharedPreferences("isGameStarted", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("resumeClickSettings", gameStarted);
        editor.putInt("Player1", playerTypes[0]);
        editor.putInt("Player2", playerTypes[1]);
        editor.putInt("Player3", playerTypes[2]);
        editor.putInt("Player4", playerTypes[3]);
        editor.putInt("Mute", mute);
        editor.putInt("Speed", speed);
        editor.putInt("computerSkill", computerSkill);
        editor.putInt("pieceType", pieceType);
        editor.putInt("gameTheme", gameTheme);
        editor.apply();
        super.onPause();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {

        super.onResume();
        hideSystemUi();

        // Reloads everything here rather than in onCreate, because SettingsActivity may have
        // changed the file while this activity was paused.
        SharedPreferences sharedPrefs = getSharedPreferences("isGameStarted", MODE_PRIVATE);
        gameStarted = sharedPrefs.getBoolean("resumeClickSettings", false);
        playerTypes[0] = sharedPrefs.getInt("Player1", 1);
        playerTypes[1] = sharedPrefs.getInt("Player2", 2);
        playerTypes[2] = sharedPrefs.getInt("Player3", 2);
        playerTypes[3] = sharedPrefs.getInt("Player4", 2);
        mute = sharedPrefs.getInt("Mute", 0);
        speed = sharedPrefs.getInt("Speed", 1);
        computerSkill = sharedPrefs.getInt("computerSkill", 2);
        pieceType = sharedPrefs.getInt("pieceType", 1);
        gameTheme = sharedPrefs.getInt("gameTheme", 2);
        if (gameStarted) {
            Button resumeButton = findViewById(R.id.button2);
            resumeButton.setClickable(gameStarted);
            resumeButton.setEnabled(true);
            resumeButton.setTextColor(Color.BLACK);
        }


        TextView version = findViewById(R.id.textView);
        version.setText("4" + getString(R.string.text_welcome) + " 1.5.14.008-free");

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        // Replaces the banner and interstitial of an earlier resume instead of piling them up.
        if (bannerAd != null) {
            ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            bannerAd.destroy();
            interstitialAd.destroy();
        }
        // Instantiate an AdView object.
        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        // The id must be set before the ConstraintSet calls, which refer to views only by id.
        bannerAd.setId(adViewId);

        // Add the ad view to your activity layout
        ConstraintLayout lay = findViewById(R.id.mainLayout);
        ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerAd.setLayoutParams(adParams);
        lay.addView(bannerAd);
        // The layout is cloned after addView so the set includes the banner; connecting its bottom
        // to the layout's bottom with margin 0 pins it to the screen edge, whereas an
        // unconstrained child of a ConstraintLayout sits at the top-left.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(lay);
        constraintSet.connect(bannerAd.getId(),
                ConstraintSet.BOTTOM, lay.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(lay);

        bannerAd.loadAd();
    }



    public void rateGame(View view) {

        Uri uri = Uri.parse(getString(R.string.url_playstore_app) + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_google_play_store, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the interstitial only if it finished loading and has not been invalidated; otherwise
     * it only logs. The game starts either way, with newGame=false, and CLEAR_TOP reuses an
     * existing FullscreenActivity in this task.
     */
    public void resumeGame(View view) {

        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        Intent i = new Intent(this, FullscreenActivity.class);
        i.putExtra("newGame", false);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void startMensch(View view) {
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        Intent i = new Intent(this, FullscreenActivity.class);

        // Marks a new game. The flag is stored at once, as well as set in the field that onPause
        // writes later, so the resume button is enabled on the next return to this menu.
        i.putExtra("newGame", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gameStarted = true;
        SharedPreferences sharedPrefs = getSharedPreferences("isGameStarted", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("resumeClickSettings", gameStarted);
        editor.apply();
        startActivity(i);
    }

    public void startSettings(View view) {
        // CLEAR_TOP brings an existing SettingsActivity in this task to the front and removes the
        // activities above it, instead of stacking a second copy.
        Intent j = new Intent(this, SettingsActivity.class);
        j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
    }

}
