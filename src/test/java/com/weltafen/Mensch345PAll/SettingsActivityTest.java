/*
 * Checks that the settings screen shows the choices saved in "isGameStarted" and writes new ones
 * back there, where FullscreenActivity reads them. Player types use 0 for none, 1 for human and 2
 * for computer. The values are asserted right after pause, so they must be stored by then.
 */
package com.weltafen.Mensch345PAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Spinner;

import com.weltafen.asfmenchfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("isGameStarted", 0);

    /**
     * Radio buttons and the sound switch are both read through Checkable.
     */
    private boolean checked(SettingsActivity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void savedChoicesAreShownAndNewOnesStored() {
        prefs.edit().putInt("Player1", 0).putInt("Player2", 1).putInt("Player3", 2).putInt("Player4", 1)
                .putInt("computerSkill", 0).putInt("Speed", 2).putInt("Mute", 1).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        for (int id : new int[]{R.id.radio_none1, R.id.radio_human2, R.id.radio_computer3, R.id.radio_human4,
                R.id.radio_cslow, R.id.radio_fast}) {
            assertTrue(checked(activity, id));
        }
        // Mute 1 leaves the switch unchecked; the switch is on when sound plays.
        assertFalse(checked(activity, R.id.switch1));
        // Expected effects: Player1 becomes 2, Player2 0, Player3 1, Player4 0, computerSkill 1,
        // Speed 0, and the switch click turns Mute to 0.
        for (int id : new int[]{R.id.radio_computer1, R.id.radio_none2, R.id.radio_human3, R.id.radio_none4,
                R.id.radio_csmedium, R.id.radio_slow, R.id.switch1}) {
            activity.findViewById(id).performClick();
        }
        controller.pause();
        assertEquals(2, prefs.getInt("Player1", -1));
        assertEquals(0, prefs.getInt("Player2", -1));
        assertEquals(1, prefs.getInt("Player3", -1));
        assertEquals(0, prefs.getInt("Player4", -1));
        assertEquals(1, prefs.getInt("computerSkill", -1));
        assertEquals(0, prefs.getInt("Speed", -1));
        assertEquals(0, prefs.getInt("Mute", -1));
        controller.resume();
        // Resuming must not add a second banner to the layout that holds textView7.
        assertEquals(1, MainActivityTest.banners((ViewGroup) activity.findViewById(R.id.textView7).getParent(), activity.adViewId));
    }

    @Test
    public void boardAndPieceSpinnersShowAndStoreTheChoice() {
        prefs.edit().putInt("gameTheme", 0).putInt("pieceType", 4).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Spinner boards = controller.get().findViewById(R.id.board_spinner);
        Spinner pieces = controller.get().findViewById(R.id.piece_spinner);
        assertEquals(0, boards.getSelectedItemPosition());
        assertEquals(4, pieces.getSelectedItemPosition());
        // Board index 1 picks the second of FullscreenActivity's PALETTES and piece index 5 the
        // last of its PIECES.
        boards.setSelection(1);
        pieces.setSelection(5);
        // The spinners report a new selection through the main looper, so it is run before pause
        // stores the values.
        ShadowLooper.idleMainLooper();
        controller.pause();
        assertEquals(1, prefs.getInt("gameTheme", -1));
        assertEquals(5, prefs.getInt("pieceType", -1));
    }
}
