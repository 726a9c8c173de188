package com.weltafen.Mensch345PAll;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.weltafen.asfmenchfree.R;

import java.util.Random;

/**
 * The game screen. It plays the rules of Game with the settings saved in the "isGameStarted"
 * preferences, lets the computer players throw and move through a Handler, and saves the running
 * game in onPause. The intent's "newGame" extra is false to continue the saved game.
 */
public class FullscreenActivity extends Activity {
    /** Light colours of the players' rows and fields; their pieces take them opaque. */
    static final int[] PLAYER_COLORS = {R.color.player1, R.color.player2, R.color.player3, R.color.player4};
    /** Background, field and text colour of each board_array entry. */
    static final int[][] PALETTES = {{0xFFFFF8E1, Color.WHITE, Color.BLACK},
            {0xFF263238, 0xFF546E7A, Color.WHITE}, {0xFFD7A86E, 0xFFFFE0B2, 0xFF3E2723}};
    /** The same order as SettingsActivity's pieceOptions, so that pieceType picks the same icon. */
    static final int[] PIECES = {R.drawable.prrec, R.drawable.prrgrad, R.drawable.prrgrad2,
            R.drawable.prrgrad3, R.drawable.penguinr, R.drawable.frogr};
    /** The computer's pause between two steps for Speed 0 (slow), 1 and 2 (fast), in ms. */
    static final long[] DELAYS = {1200, 600, 200};
    /** Column and row of the first quarter's ten ring fields on the 11×11 board. */
    static final int[] RING_X = {0, 1, 2, 3, 4, 4, 4, 4, 4, 5}, RING_Y = {4, 4, 4, 4, 4, 3, 2, 1, 0, 0};
    /**
     * speed indexes DELAYS (0..2), gameTheme PALETTES (0..2) and pieceType PIECES (0..5). A stored
     * value outside these ranges throws when it is used as an index.
     */
    public int mute = 0, speed = 1, computerSkill = 2;
    public int pieceType = 1;
    public int gameTheme = 2;
    Game game;
    SoundPool soundPool;
    int diceSound;
    BoardView board;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is one Runnable instance, so removeCallbacks in nextStep and onPause finds and drops
     * the pending step.
     */
    final Runnable computerStep = this::computerStep;

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPrefs = getSharedPreferences("isGameStarted", MODE_PRIVATE);
        int[] playerTypes = {sharedPrefs.getInt("Player1", 1), sharedPrefs.getInt("Player2", 2),
                sharedPrefs.getInt("Player3", 2), sharedPrefs.getInt("Player4", 2)};
        mute = sharedPrefs.getInt("Mute", 0);
        speed = sharedPrefs.getInt("Speed", 1);
        computerSkill = sharedPrefs.getInt("computerSkill", 2);
        pieceType = sharedPrefs.getInt("pieceType", 1);
        gameTheme = sharedPrefs.getInt("gameTheme", 2);
        game = new Game(playerTypes, new Random());
        String saved = sharedPrefs.getString("game", null);
        // The extra defaults to true, so an intent without it starts a new game. Without a save,
        // the fresh game is kept as well.
        if (!getIntent().getBooleanExtra("newGame", true) && saved != null) {
            game.load(saved);
        }
        soundPool = SoundPoolFactory.createSoundPool();
        diceSound = soundPool.load(this, R.raw.dice, 1);
        board = new BoardView(this);
        setContentView(board);
        hideSystemUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        // Restarts the computer loop that onPause stopped. It returns at once on a human's turn.
        nextStep();
    }

    @Override
    protected void onPause() {
        // The pending step is dropped first, so no computer move changes the game after it has
        // been saved.
        handler.removeCallbacks(computerStep);
        getSharedPreferences("isGameStarted", MODE_PRIVATE).edit().putString("game", game.save()).apply();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    void throwDie() {
        game.throwDie();
        if (mute == 0) {
            soundPool.play(diceSound, 1, 1, 0, 0, 1);
        }
    }

    void nextStep() {
        board.invalidate();
        // Removing first keeps at most one step pending, whether the call comes from a tap, a step
        // or onResume.
        handler.removeCallbacks(computerStep);
        handler.postDelayed(computerStep, DELAYS[speed]);
    }

    /** One throw or one move of a computer player; human players act in BoardView.onTouchEvent. */
    void computerStep() {
        // Returns without posting again, so the loop stops until a tap or onResume calls nextStep.
        if (game.winner >= 0 || game.types[game.turn] != 2) return;
        // mustMove is only set when some piece can move, so choose gives a piece here, never -1.
        if (game.mustMove) game.move(game.choose(computerSkill));
        else throwDie();
        nextStep();
    }

    /** Column and row of a piece's place, turned a quarter turn for each player after the first. */
    static int[] cell(int player, int piece, int place) {
        // A base piece stands at column piece % 2, row piece / 2 of the top-left corner, and is
        // then turned into its player's corner.
        int x = piece % 2, y = piece / 2, turns = player;
        if (place >= Game.RING) {
            // Goal places 40..43 take columns 1..4 of the middle row, towards the centre.
            x = place - Game.RING + 1;
            y = 5;
        } else if (place != Game.BASE) {
            // field is the board field 0..39. Its quarter gives the turns and the rest gives the
            // spot, so field 10 is (0,4) turned once.
            int field = Game.field(player, place);
            turns = field / 10;
            x = RING_X[field % 10];
            y = RING_Y[field % 10];
        }
        for (; turns > 0; turns--) {
            // (x, y) to (10 - y, x) is a quarter turn about the centre (5, 5). Ring field 0 at
            // (0,4) becomes field 10 at (6,0).
            int t = x;
            x = 10 - y;
            y = t;
        }
        return new int[]{x, y};
    }

    /** Draws the board, the pieces, the die and the state, and takes the human player's taps. */
    class BoardView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * mutate keeps the tints set in onDraw from reaching other users of this drawable.
         */
        final Drawable icon = getDrawable(PIECES[pieceType]).mutate();
        final String[] names = getResources().getStringArray(R.array.player_names);
        float size, left, top;

        BoardView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // There are 11 board rows plus one for the status text. On 1080×1920, size is 90, left
            // is 45 and top is 420.
            size = Math.min(w, h) / 12f;
            left = (w - 11 * size) / 2;
            top = (h - 12 * size) / 2;
        }

        void circle(Canvas canvas, int[] cell, float radius, int color) {
            paint.setColor(color);
            canvas.drawCircle(left + (cell[0] + .5f) * size, top + (cell[1] + .5f) * size, radius * size, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] palette = PALETTES[gameTheme];
            canvas.drawColor(palette[0]);
            // For player 0 a place equals its board field, so this draws all 40 ring fields.
            for (int field = 0; field < Game.RING; field++) {
                circle(canvas, cell(0, 0, field), .45f, palette[1]);
            }
            for (int p = 0; p < 4; p++) {
                // Setting the alpha byte makes the light colour opaque for the pieces.
                int light = getColor(PLAYER_COLORS[p]), color = light | 0xFF000000;
                circle(canvas, cell(p, 0, 0), .45f, light);
                for (int i = 0; i < 4; i++) {
                    circle(canvas, cell(p, i, Game.BASE), .45f, light);
                    circle(canvas, cell(p, 0, Game.RING + i), .45f, light);
                }
                // Pieces of an absent player (type 0) are not drawn.
                for (int i = 0; i < 4 && game.types[p] != 0; i++) {
                    int[] at = cell(p, i, game.pos[p][i]);
                    if (p == game.turn && game.mustMove && game.canMove(i)) {
                        circle(canvas, at, .5f, palette[2]);
                    }
                    icon.setBounds((int) (left + (at[0] + .1f) * size), (int) (top + (at[1] + .1f) * size),
                            (int) (left + (at[0] + .9f) * size), (int) (top + (at[1] + .9f) * size));
                    icon.setTint(color);
                    icon.draw(canvas);
                }
            }
            paint.setColor(palette[2]);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * .8f);
            // die is 0 only before the first throw. After that, the last throw stays shown.
            if (game.die > 0) {
                canvas.drawText(String.valueOf(game.die), left + 5.5f * size, top + 5.8f * size, paint);
            }
            String name = names[game.turn];
            paint.setTextSize(size * .6f);
            canvas.drawText(game.winner >= 0 ? getString(R.string.winner, name) : game.mustMove
                    ? getString(R.string.turn_move, name, game.die) : getString(R.string.turn_throw, name),
                    left + 5.5f * size, top + 11.7f * size, paint);
        }

        /** A tap throws the die, then a tap on one of the player's movable pieces moves it. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returns true for every event so the view keeps getting the touch stream. Only a down
            // on a human's turn acts.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN || game.types[game.turn] != 1) return true;
            if (game.awaitsThrow()) {
                throwDie();
            } else {
                // The int cast truncates toward zero, so a tap up to one cell left of or above the
                // board still counts as column or row 0.
                int x = (int) ((event.getX() - left) / size), y = (int) ((event.getY() - top) / size);
                for (int i = 0; i < 4; i++) {
                    int[] at = cell(game.turn, i, game.pos[game.turn][i]);
                    // move refuses pieces that can't move, so tapping one changes nothing.
                    if (at[0] == x && at[1] == y) game.move(i);
                }
            }
            // Redraws, and starts the computer if the turn passed to one.
            nextStep();
            return true;
        }
    }
}
