/*
 * Edits the game options on a settings screen. It holds the same option fields as MainActivity and
 * reads them from the same SharedPreferences file in onResume, then writes them all back in
 * onPause. onResume copies the stored values into the radio groups, switch and two spinners.
 * Clicks and selections change only the fields, so nothing reaches the file until the screen
 * pauses. onCreate measures the full physical screen height, which onResume uses to place a banner
 * ad against the bottom edge of the display.
 */
package com.weltafen.Mensch345PAll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.weltafen.asfmenchfree.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.lang.reflect.Method;

public class SettingsActivity extends Activity {
    public int mute = 0, speed = 1, computerSkill = 2;
    public boolean gameStarted = false;
    public int pieceType = 1;
    public int gameTheme = 2;
    public int adViewId = 101;
    /**
     * Both are in pixels: bannerHeight is the banner's height scaled by screen density, and
     * rawHeight is the full display height measured in onCreate.
     */
    public int bannerHeight, rawHeight;
    /**
     * Filled once in onCreate; onResume takes the density and pixel width from it to size the
     * banner.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    private AdView bannerAd;
    public int[] playerTypes;

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and the new intent with CLEAR_TOP brings back the existing
        // MainActivity in this task rather than starting another one.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        hideSystemUi();
        // Must be created before onResume, which writes each stored seat value into it.
        playerTypes = new int[]{1, 2, 2, 2};
        // The plain metrics may leave out areas taken by system decorations, so the real height is
        // looked up separately below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Display display = getWindowManager().getDefaultDisplay();
        // From API 17, getRealMetrics gives the full panel height. API 14–16 reach the
        // getRawHeight method through reflection, and any failure there, like older releases,
        // falls back to getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            rawHeight = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                mGetRawW.invoke(display);
                rawHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                rawHeight = display.getHeight();
                Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }
        } else {
            rawHeight = display.getHeight();
        }
    }

    @Override
    protected void onPause() {
        // Uses the same file and keys as MainActivity.onPause, which is how choices made here
        // reach the menu and the game-started flag survives.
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

    /**
     * The checked guard makes each case act only when its button ends up selected. Seat buttons
     * store 1, 2 or 0 in the seat's slot of playerTypes.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_human1:
                if (checked)
                    playerTypes[0] = 1;
                break;
            case R.id.radio_computer1:
                if (checked)
                    playerTypes[0] = 2;
                break;
            case R.id.radio_none1:
                if (checked)
                    playerTypes[0] = 0;
                break;
            case R.id.radio_human2:
                if (checked)
                    playerTypes[1] = 1;
                break;
            case R.id.radio_computer2:
                if (checked)
                    playerTypes[1] = 2;
                break;
            case R.id.radio_none2:
                if (checked)
                    playerTypes[1] = 0;
                break;
            case R.id.radio_human3:
                if (checked)
                    playerTypes[2] = 1;
                break;
            case R.id.radio_computer3:
                if (checked)
                    playerTypes[2] = 2;
                break;
            case R.id.radio_none3:
                if (checked)
                    playerTypes[2] = 0;
                break;
            // Skill codes run from 0 to 2 over the low, medium and high buttons.
            case R.id.radio_cshigh:
                if (checked)
                    computerSkill = 2;
                break;
            case R.id.radio_cslow:
                if (checked)
                    computerSkill = 0;
                break;
            case R.id.radio_csmedium:
                if (checked)
                    computerSkill = 1;
                break;
            // Speed codes run from 0 to 2 over the slow, medium and fast buttons.
            case R.id.radio_fast:
                if (checked)
                    speed = 2;
                break;
            case R.id.radio_medium:
                if (checked)
                    speed = 1;
                break;
            case R.id.radio_slow:
                if (checked)
                    speed = 0;
                break;
        }
        // A separate switch for the fourth seat; any one id matches a case in at most one of the
        // two switches.
        switch (view.getId()) {
            case R.id.radio_human4:
                if (checked)
                    playerTypes[3] = 1;
                break;
            case R.id.radio_computer4:
                if (checked)
                    playerTypes[3] = 2;
                break;
            case R.id.radio_none4:
                if (checked)
                    playerTypes[3] = 0;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        hideSystemUi();

        // Loads the stored options on every resume, so values from MainActivity or an earlier
        // visit are shown; on a first run the defaults apply.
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
        // The radio group and title for all players are hidden. textView8 is re-anchored under
        // radioGroup4 with a 1 px margin, so the layout flows on without relying on the hidden
        // views.
        RadioGroup allPlayers = findViewById(R.id.radioGroup9);
        allPlayers.setVisibility(View.INVISIBLE);

        TextView allPlayersTitle = findViewById(R.id.textView9);
        allPlayersTitle.setVisibility(View.INVISIBLE);
        // Fresh LayoutParams drop any constraints textView9 had; the ConstraintSet is cloned
        // afterwards, so it captures that state.
        allPlayersTitle.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout parent = (ConstraintLayout) allPlayersTitle.getParent();
        constraintSet.clone(parent);
        constraintSet.connect(R.id.textView8,
                ConstraintSet.TOP, R.id.radioGroup4, ConstraintSet.BOTTOM, 1);
        constraintSet.applyTo(parent);

        // A mute value of 0 checks the switch and 1 unchecks it, the reverse of onSoundSwitch; any
        // other value leaves the switch as it is.
        Switch muteSwitch = findViewById(R.id.switch1);
        switch (mute) {
            case 0:
                muteSwitch.setChecked(true);
                break;
            case 1:
                muteSwitch.setChecked(false);
                break;
        }

        // Codes map to child positions in reverse: code 0 checks child 2, code 1 child 1 and code
        // 2 child 0. A code outside 0–2 checks nothing.
        RadioGroup player1 = findViewById(R.id.radioGroup1);
        switch (playerTypes[0]) {
            case 0:
                ((RadioButton) player1.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) player1.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) player1.getChildAt(0)).setChecked(true);
                break;
        }
        RadioGroup player2 = findViewById(R.id.radioGroup2);
        switch (playerTypes[1]) {
            case 0:
                ((RadioButton) player2.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) player2.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) player2.getChildAt(0)).setChecked(true);
                break;
        }
        RadioGroup player3 = findViewById(R.id.radioGroup3);
        switch (playerTypes[2]) {
            case 0:
                ((RadioButton) player3.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) player3.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) player3.getChildAt(0)).setChecked(true);
                break;
        }
        RadioGroup player4 = findViewById(R.id.radioGroup4);
        switch (playerTypes[3]) {
            case 0:
                ((RadioButton) player4.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) player4.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) player4.getChildAt(0)).setChecked(true);
                break;
        }
        // Skill and speed use the same reverse mapping; for example, speed 2 checks child 0 of
        // radioGroup5.
        RadioGroup computerLevel = findViewById(R.id.radioGroup8);
        switch (computerSkill) {
            case 0:
                ((RadioButton) computerLevel.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) computerLevel.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) computerLevel.getChildAt(0)).setChecked(true);
                break;
        }
        RadioGroup gameSpeed = findViewById(R.id.radioGroup5);
        switch (speed) {
            case 0:
                ((RadioButton) gameSpeed.getChildAt(2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) gameSpeed.getChildAt(1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) gameSpeed.getChildAt(0)).setChecked(true);
                break;
        }

        Spinner boards = findViewById(R.id.board_spinner);

        // The board names come from an array resource; their position in it is the value stored as
        // gameTheme.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.board_array, R.layout.my_spinner);

// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.my_spinner_drop);
// Apply the adapter to the spinner
        boards.setAdapter(adapter);
        // The listener is attached before setSelection, so the selection made below is also
        // reported to it and writes the same index back into gameTheme.
        boards.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                gameTheme = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gameTheme = 2;
            }
        });
        // Restores the stored board by position; the stored value is used directly as an index
        // into the board array.
        boards.setSelection(gameTheme);

        Spinner pieces = findViewById(R.id.piece_spinner);
        // Six drawables; pieceType holds the spinner position, 0 to 5, into this array.
        Integer[] pieceOptions = new Integer[]{R.drawable.prrec, R.drawable.prrgrad, R.drawable.prrgrad2,
                R.drawable.prrgrad3, R.drawable.penguinr, R.drawable.frogr};
        pieces.setAdapter(new PieceAdapter(this, pieceOptions));
        pieces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                pieceType = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                pieceType = 2;
            }
        });
        // Restores the stored piece by position, as with the board spinner above.
        pieces.setSelection(pieceType);


        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        // Replaces the banner of an earlier resume instead of piling them up.
        if (bannerAd != null) {
            ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            bannerAd.destroy();
        }
        // Instantiate an AdView object.
        AdSize adSize=AdSize.BANNER_HEIGHT_50;
        bannerAd = new AdView(this, "SETTINGS_BANNER_PLACEMENT_ID", adSize);

        // The parent layout of textView7 hosts the banner
        View playersTitle = findViewById(R.id.textView7);
        ConstraintLayout bannerParent = (ConstraintLayout) playersTitle.getParent();
        // Converts the ad height to pixels and rounds it: if getHeight gives 50 at density 2.75,
        // 137.5 + 0.5 becomes 138.
        bannerHeight = (int) (adSize.getHeight() * displayMetrics.density + 0.5f);
        bannerAd.setId(adViewId);
        // The banner spans the full pixel width of the screen, with an exact pixel height.
        bannerAd.setLayoutParams(new ConstraintLayout.LayoutParams(displayMetrics.widthPixels, bannerHeight));
        bannerAd.setX(0);
        // Places the banner's top edge one banner height above the physical bottom edge, using
        // absolute coordinates rather than constraints; for example, 2340 − 138 = 2202.
        bannerAd.setY(rawHeight - bannerHeight);
        // Add the ad view to your activity layout
        bannerParent.addView(bannerAd);
        bannerAd.loadAd();
    }

    public void onSoundSwitch(View view) {
        // A checked switch stores 0 and an unchecked one stores 1, matching how onResume sets the
        // switch.
        mute = ((Switch) view).isChecked() ? 0 : 1;

    }

    /**
     * Shows each piece choice as an image rather than text, both in the closed spinner and in its
     * drop-down.
     */
    public class PieceAdapter extends ArrayAdapter<Integer> {
        private Integer[] pieceIcons;

        public PieceAdapter(Context context, Integer[] pieceIcons) {
            super(context, android.R.layout.simple_spinner_item, pieceIcons);
            this.pieceIcons = pieceIcons;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createIconView(position);
        }

        /**
         * Builds a new 100 × 100 pixel ImageView for every call, with the drawable set as its
         * background, so the recycled convertView is not used.
         */
        private View createIconView(int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(pieceIcons[position]);
            int px = 100;
            imageView.setLayoutParams(new AbsListView.LayoutParams(px, px));
            return imageView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createIconView(position);
        }
    }
}
