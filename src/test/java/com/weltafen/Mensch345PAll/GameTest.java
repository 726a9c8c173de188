/*
 * Checks the rules of Game without Android: each test places pieces, feeds fixed numbers through
 * throwDie(int) and asserts places, turn, winner or the computer's choice.
 */
package com.weltafen.Mensch345PAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

public class GameTest {
    private static final int B = Game.BASE;

    /**
     * Replaces players 0 and 1's pieces; tries is set to 1 so that a throw other than 6 with no
     * move passes the turn at once.
     */
    private Game game(int[] types, int[] first, int[] second) {
        Game game = new Game(types, new Random(1));
        game.pos[0] = first;
        game.pos[1] = second;
        game.tries = 1;
        return game;
    }

    @Test
    public void outOfTheBaseOnlyWithASixInThreeThrowsAndASixThrowsAgain() {
        // The constructor passes the turn from 3 past the empty player 0 to player 1, who gets
        // three tries with all pieces in the base.
        Game game = new Game(new int[]{0, 1, 0, 1}, new Random(1));
        assertEquals(1, game.turn);
        for (int number = 1; number <= 2; number++) {
            game.throwDie(number);
            assertEquals(1, game.turn);
        }
        game.throwDie(3);
        assertEquals(3, game.turn);
        game.throwDie(6);
        assertTrue(game.move(0));
        assertEquals(0, game.pos[3][0]);
        assertEquals(3, game.turn);
        game.throwDie(2);
        assertTrue(game.move(0));
        assertEquals(1, game.turn);
        assertEquals(B, game.pos[0][0]);
    }

    @Test
    public void ownPiecesBlockCapturesSendHomeAndTheGoalTakesExactCounts() {
        Game game = game(new int[]{1, 1, 0, 0}, new int[]{12, 15, 41, B}, new int[]{8, B, B, B});
        // With 3, piece 0 would land on its own piece at 15, piece 2 would pass 43 and piece 3
        // needs a 6; piece 1 reaches field 18, where player 1's piece at place 8 stands (10 + 8),
        // so that piece goes home.
        game.throwDie(3);
        assertFalse(game.move(0));
        assertFalse(game.move(2));
        assertFalse(game.move(3));
        assertTrue(game.move(1));
        assertEquals(18, game.pos[0][1]);
        assertEquals(B, game.pos[1][0]);
        assertEquals(1, game.turn);
    }

    @Test
    public void allPiecesInTheGoalWinAndStopTheGame() {
        Game game = game(new int[]{1, 1, 0, 0}, new int[]{41, 42, 43, 38}, new int[]{B, B, B, B});
        game.throwDie(6);
        assertFalse(game.mustMove);
        game.throwDie(2);
        assertFalse(game.move(0));
        assertTrue(game.move(3));
        assertEquals(0, game.winner);
        assertFalse(game.awaitsThrow());
    }

    @Test
    public void computerLevelsChooseTheirMoves() {
        Game capture = game(new int[]{2, 2, 0, 0}, new int[]{20, 5, B, B}, new int[]{38, B, B, B});
        capture.throwDie(3);
        assertEquals(1, capture.choose(1));
        assertEquals(1, capture.choose(2));
        // Player 1's piece at place 9 stands on field 19, four fields behind piece 1's target 23,
        // so skill 2 scores piece 1 as 20 − 300 and takes piece 0 (10).
        Game danger = game(new int[]{2, 2, 0, 0}, new int[]{10, 20, B, B}, new int[]{9, B, B, B});
        danger.throwDie(3);
        assertEquals(1, danger.choose(1));
        assertEquals(0, danger.choose(2));
        Game goal = game(new int[]{2, 2, 0, 0}, new int[]{41, 38, B, B}, new int[]{B, B, B, B});
        goal.throwDie(2);
        assertEquals(0, goal.choose(1));
        assertEquals(1, goal.choose(2));
    }
}
