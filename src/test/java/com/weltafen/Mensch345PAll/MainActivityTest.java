/*
 * Checks the menu: each button is clicked and the intent it started is read back from the shadow
 * activity, and the banner count is checked across pause and resume. It covers the newGame extra
 * that FullscreenActivity reads, the way back from settings and what the store buttons do when no
 * activity can open their URIs.
 */
package com.weltafen.Mensch345PAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.weltafen.asfmenchfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();

    private Intent click(int button) {
        menu.get().findViewById(button).performClick();
        return shadowOf(menu.get()).getNextStartedActivity();
    }

    /**
     * Counts only the layout's direct children with the banner id, so a second banner added on
     * resume would give 2.
     */
    static int banners(ViewGroup layout, int adViewId) {
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            count += layout.getChildAt(i).getId() == adViewId ? 1 : 0;
        }
        return count;
    }

    @Test
    public void menuOpensWithVersionDisabledResumeAndBanner() {
        MainActivity activity = menu.get();
        assertEquals("4 players, version 1.5.14.008-free",
                ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
        ViewGroup layout = activity.findViewById(R.id.mainLayout);
        assertTrue(layout.findViewById(activity.adViewId) instanceof AdView);
        menu.pause().resume().pause().resume();
        assertEquals(1, banners(layout, activity.adViewId));
    }

    @Test
    public void newGameStartsTheGameAndEnablesResume() {
        Intent started = click(R.id.button1);
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
        // newGame true makes FullscreenActivity ignore any saved game.
        assertTrue(started.getBooleanExtra("newGame", false));
        // After the menu comes back from the game screen, the resume button is enabled.
        menu.pause().resume();
        assertTrue(menu.get().findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void resumeContinuesTheSavedGame() {
        Intent started = click(R.id.button2);
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("newGame", true));
    }

    @Test
    public void settingsOpensAndBackReturnsToTheMenu() {
        Intent started = click(R.id.button3);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeButtonsOpenStoreLinksOrTellToInstallTheStore() {
        assertEquals("market://details?id=com.weltafen.Mensch345PAll", click(R.id.button4).getDataString());
        assertEquals("market://search?q=pub:weltafen", click(R.id.button5).getDataString());
        assertEquals("market://details?id=com.weltafen.asfmenchfree", click(R.id.button6).getDataString());
        // checkActivities(true) makes startActivity fail when no activity handles the intent; each
        // store button must then show the install message as a toast.
        shadowOf(menu.get().getApplication()).checkActivities(true);
        for (int button : new int[]{R.id.button4, R.id.button5, R.id.button6}) {
            // Clears earlier toasts so that each button's own message is checked.
            ShadowToast.reset();
            menu.get().findViewById(button).performClick();
            assertEquals(menu.get().getString(R.string.install_google_play_store), ShadowToast.getTextOfLatestToast());
        }
    }
}
