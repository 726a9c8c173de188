package com.weltafen.Mensch345PAll;

import java.util.Arrays;
import java.util.Random;

/**
 * The rules of the race game, without Android types. A piece's place counts from its player's
 * own start field: BASE, 0..39 on the ring, 40..43 in its goal. Player p starts on ring field 10p.
 */
final class Game {
    static final int BASE = -1, RING = 40, GOAL_END = 43;
    final int[] types;
    final int[][] pos = new int[4][4];
    final Random random;
    /**
     * winner stays -1 while the game runs. tries counts the throws left in this turn.
     */
    int turn, die, tries, winner = -1;
    boolean mustMove;

    /** types are the player codes: 0 = none, 1 = human, 2 = computer. */
    Game(int[] types, Random random) {
        this.types = types;
        this.random = random;
        for (int[] pieces : pos) Arrays.fill(pieces, BASE);
        // Turn 3 makes nextPlayer's search begin at player 0. With every type 0, the turn stays 3
        // and no throw is awaited.
        turn = 3;
        nextPlayer();
    }

    /** Up to three throws to get a 6 while no piece is on the ring, else one. */
    private int triesFor(int player) {
        // Only pieces on the ring count. Pieces in the goal still leave three tries.
        for (int place : pos[player]) if (place >= 0 && place < RING) return 1;
        return 3;
    }

    private void nextPlayer() {
        // i runs up to 4 so that a lone player gets the turn back.
        for (int i = 1; i <= 4; i++) {
            if (types[(turn + i) % 4] != 0) {
                turn = (turn + i) % 4;
                break;
            }
        }
        tries = triesFor(turn);
    }

    boolean awaitsThrow() {
        return winner < 0 && !mustMove && types[turn] != 0;
    }

    int throwDie() {
        throwDie(1 + random.nextInt(6));
        return die;
    }

    /** Takes a thrown number; a throw with no legal move ends at once. */
    void throwDie(int number) {
        if (!awaitsThrow()) return;
        die = number;
        mustMove = false;
        for (int piece = 0; piece < 4; piece++) mustMove |= canMove(piece);
        if (!mustMove) endThrow();
    }

    /** The place the piece reaches with the thrown number, or BASE when it can't move. */
    int target(int piece) {
        int from = pos[turn][piece];
        // A piece leaves the base only with a 6, onto its own start field 0.
        int to = from == BASE ? (die == 6 ? 0 : BASE) : from + die;
        // Goal counts are exact: 41 with a 3 reaches 44, which is past 43.
        if (to == BASE || to > GOAL_END) return BASE;
        // An own piece on the target blocks the move.
        for (int place : pos[turn]) if (place == to) return BASE;
        return to;
    }

    boolean canMove(int piece) {
        return target(piece) != BASE;
    }

    static int field(int player, int place) {
        // Player 1's place 35 is board field (10 + 35) % 40 = 5.
        return (10 * player + place) % RING;
    }

    /**
     * Another player's piece on the ring that stands nearest to furthest fields behind the field
     * reached with place to, and can go that far on its own lap; null when there is none.
     */
    private int[] opponentBehind(int to, int nearest, int furthest) {
        for (int p = 0; p < 4; p++) {
            for (int i = 0; p != turn && i < 4; i++) {
                // distance is how far the piece stands behind the target field. place + distance <
                // RING keeps only pieces that would still be on the ring after going that far.
                int place = pos[p][i], distance = (field(turn, to) - field(p, place) + RING) % RING;
                if (place >= 0 && place < RING && distance >= nearest && distance <= furthest
                        && place + distance < RING) return new int[]{p, i};
            }
        }
        return null;
    }

    /** The other player's piece standing where the move ends, or null. */
    int[] captured(int piece) {
        int to = target(piece);
        // There is no capture in the goal.
        return to == BASE || to >= RING ? null : opponentBehind(to, 0, 0);
    }

    /** True when another player's piece on the ring can reach the field with its next throw. */
    boolean endangered(int to) {
        return to < RING && opponentBehind(to, 1, 6) != null;
    }

    /** Moves the player's piece by the thrown number; false when it can't move. */
    boolean move(int piece) {
        if (!mustMove || !canMove(piece)) return false;
        int[] hit = captured(piece);
        if (hit != null) pos[hit[0]][hit[1]] = BASE;
        pos[turn][piece] = target(piece);
        mustMove = false;
        // The player wins only with all four pieces at 40 or more.
        winner = turn;
        for (int place : pos[turn]) if (place < RING) winner = -1;
        if (winner < 0) endThrow();
        return true;
    }

    /** A 6 throws again; otherwise the player's tries run down and the turn passes. */
    private void endThrow() {
        // A 6 resets the tries, so the player throws again.
        if (die == 6) tries = triesFor(turn);
        else if (--tries <= 0) nextPlayer();
    }

    /**
     * The computer's move at a skill of 0 (any move), 1 (capture, then out of the base, then the
     * piece furthest ahead) or 2 (as 1, and also into the goal and away from danger).
     */
    int choose(int skill) {
        int best = -1, bestScore = Integer.MIN_VALUE;
        for (int piece = 0; piece < 4; piece++) {
            if (!canMove(piece)) continue;
            int from = pos[turn][piece], to = target(piece);
            // For skill 0 the random number replaces the whole sum. At skill 1, a capture from 5
            // scores 1005, leaving the base scores 500, and a plain move from 20 scores 20.
            int score = skill == 0 ? random.nextInt(100) : (captured(piece) != null ? 1000 : 0)
                    + (from == BASE ? 500 : from);
            // Example with a 3: piece 0 on 10 scores 10, but piece 1 on 20 lands four fields ahead
            // of an opponent and scores 20 - 300, so piece 0 wins.
            if (skill == 2) score += (from < RING && to >= RING ? 400 : 0) - (endangered(to) ? 300 : 0);
            // The strict > keeps the lower piece on a tie. The result is -1 when no piece can
            // move.
            if (score > bestScore) {
                best = piece;
                bestScore = score;
            }
        }
        return best;
    }

    /** Every piece's place, whose turn, the throw state and the winner, for saving. */
    String save() {
        // The string holds 21 comma-separated values: 16 places, then turn, die, tries, winner and
        // mustMove. load reads them in this order.
        StringBuilder state = new StringBuilder();
        for (int[] pieces : pos) for (int place : pieces) state.append(place).append(',');
        return state.append(turn).append(',').append(die).append(',').append(tries).append(',')
                .append(winner).append(',').append(mustMove).toString();
    }

    void load(String saved) {
        String[] values = saved.split(",");
        // A shorter or non-numeric string throws here.
        for (int i = 0; i < 16; i++) pos[i / 4][i % 4] = Integer.parseInt(values[i]);
        turn = Integer.parseInt(values[16]);
        die = Integer.parseInt(values[17]);
        tries = Integer.parseInt(values[18]);
        winner = Integer.parseInt(values[19]);
        mustMove = Boolean.parseBoolean(values[20]);
        // types come from the current settings, not from the save.
        if (types[turn] == 0) {
            // The next player starts with a throw, not with the former player's pending move.
            mustMove = false;
            nextPlayer(); // the player was set to none in the settings since
        }
    }
}
