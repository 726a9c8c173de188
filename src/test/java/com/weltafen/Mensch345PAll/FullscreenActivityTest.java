/*
 * Drives the game screen through Robolectric: each test builds the activity from an intent, acts
 * on its Game by taps on the BoardView or by direct calls, and advances the main looper's clock so
 * the computer steps posted by nextStep run. Settings reach the activity through the same
 * "isGameStarted" preferences that onCreate reads, so they are committed before the activity is
 * built. Saving is checked by pausing one activity and building another with newGame false.
 */
package com.weltafen.Mensch345PAll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.weltafen.asfmenchfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("isGameStarted", 0);

    private ActivityController<FullscreenActivity> start(boolean newGame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class);
        return Robolectric.buildActivity(FullscreenActivity.class, intent.putExtra("newGame", newGame)).setup();
    }

    /**
     * Taps the centre of player 0's piece at its current place; while a throw is awaited any tap
     * throws, so tap(activity, 0) then just throws. It only acts when player 0 is human and on
     * turn.
     */
    private void tap(FullscreenActivity activity, int piece) {
        FullscreenActivity.BoardView board = activity.board;
        int[] cell = FullscreenActivity.cell(0, piece, activity.game.pos[0][piece]);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                board.left + (cell[0] + .5f) * board.size, board.top + (cell[1] + .5f) * board.size, 0));
    }

    @Test
    public void humanTapsThrowAndMoveThenComputersPlay() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.button1).performClick();
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        Game game = activity.game;
        game.random.setSeed(19); // throws 6, then 3
        tap(activity, 0);
        assertEquals(6, game.die);
        // The base piece at column 1, row 0 goes to place 0, drawn at column 0, row 4; after the 6
        // the player keeps one try, as a piece is now on the ring.
        tap(activity, 1);
        assertEquals(0, game.pos[0][1]);
        tap(activity, 0);
        tap(activity, 0); // stays in the base: only piece 1 can move
        assertEquals(Game.BASE, game.pos[0][0]);
        tap(activity, 1);
        assertEquals(3, game.pos[0][1]);
        assertEquals(1, game.turn);
        // Ten minutes of looper time let computer players 1 to 3 take their turns; once the turn
        // reaches the human player, computerStep returns without posting again, so the chain stops
        // there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, game.turn);
        assertTrue(game.awaitsThrow());
    }

    @Test
    public void pausedGameResumesAndNewGameStartsOver() {
        ActivityController<FullscreenActivity> controller = start(true);
        Game played = controller.get().game;
        played.throwDie(6);
        played.move(2);
        played.throwDie(4);
        controller.pause().destroy();
        Game resumed = start(false).get().game;
        for (int p = 0; p < 4; p++) assertArrayEquals(played.pos[p], resumed.pos[p]);
        assertEquals(0, resumed.pos[0][2]);
        assertTrue(resumed.mustMove);
        assertEquals(4, resumed.die);
        assertEquals(Game.BASE, start(true).get().game.pos[0][2]);
        // commit writes at once, so the next onCreate sees player 1 as none; load then finds turn
        // 0 without a player and passes it on to player 1.
        prefs.edit().putInt("Player1", 0).commit();
        assertEquals(1, start(false).get().game.turn);
    }

    @Test
    public void fourComputersPlayToAWinner() {
        // Speed 2 gives 200 ms between computer steps, and five hours of looper time let the chain
        // run until computerStep stops reposting after a winner.
        prefs.edit().putInt("Player1", 2).putInt("Speed", 2).commit();
        Game game = start(true).get().game;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        assertTrue(game.winner >= 0);
        for (int place : game.pos[game.winner]) assertTrue(place >= Game.RING);
    }

    @Test
    public void throwPlaysTheSoundUnlessMuted() {
        for (int mute = 0; mute <= 1; mute++) {
            prefs.edit().putInt("Mute", mute).commit();
            FullscreenActivity activity = start(true).get();
            tap(activity, 0);
            assertEquals(mute == 0, shadowOf(activity.soundPool).wasResourcePlayed(R.raw.dice));
        }
    }
}
