package in.quabemex.www.mathgames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static in.quabemex.www.mathgames.LevelsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    private SharedPreferences best;

    @Before
    public void setUp() {
        // Bests are kept as strings under the level's simple name, e.g. "Medium".
        best = RuntimeEnvironment.getApplication().getSharedPreferences(
                "in.quabemex.www.mathgames.score", Context.MODE_PRIVATE);
    }

    private static GameOver gameOver(String score, Class<?> level, String how) {
        return Robolectric.buildActivity(GameOver.class, new Intent().putExtra("SCORE_val", score)
                .putExtra("LEVEL", level.getName()).putExtra("HOW", how)).setup().get();
    }

    /** Runs what is posted (the stand-in's ad closing) and returns the screen started then. */
    private static Intent startedAfterTheAd(Activity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gameOverShowsTheRunRetriesTheLevelAndGoesBackToTheMenu() {
        // A nonzero static score lets the retry's "0" show that leaving through GameOver clears
        // it.
        Medium.score = 36;
        GameOver over = gameOver("36", Medium.class, "Time's Up!!");
        assertEquals("36", text(over, R.id.score));
        assertEquals("Time's Up!!", text(over, R.id.howtxt));
        // With no best stored yet, 36 is written at once.
        assertEquals("36", best.getString("Medium", null));

        ((ViewGroup) over.findViewById(R.id.score).getParent()).getChildAt(2).performClick();
        Intent retry = startedAfterTheAd(over);
        assertEquals(Medium.class.getName(), retry.getComponent().getClassName());
        Medium medium = Robolectric.buildActivity(Medium.class, retry).setup().get();
        assertEquals("0", text(medium, R.id.scoretxt));

        GameOver again = gameOver("5", Medium.class, "Wrong Answer!!");
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                startedAfterTheAd(again).getComponent().getClassName());
    }

    @Test
    public void onlyAStrictlyHigherScoreBecomesTheBest() {
        // "040" reads as 40 but is written back as "40": only a rewrite changes the string.
        best.edit().putString("Easy", "040").commit();
        // 39 is lower and 40 only equal, so neither rewrites the stored value.
        gameOver("39", Easy.class, "Wrong Answer!!");
        gameOver("40", Easy.class, "Wrong Answer!!");
        assertEquals("040", best.getString("Easy", null));

        gameOver("41", Easy.class, "Wrong Answer!!");
        assertEquals("41", best.getString("Easy", null));
    }

    @Test
    public void highscoreListsEachLevelsBestAndGoesBackToTheMenu() {
        // Hard is left unset, so Highscore's "HARD : 0" shows the default for a missing key.
        best.edit().putString("Easy", "12").putString("Medium", "7").commit();
        Highscore highscore = Robolectric.buildActivity(Highscore.class).setup().get();

        assertEquals("EASY : 12", text(highscore, R.id.easy));
        assertEquals("MEDIUM : 7", text(highscore, R.id.medium));
        assertEquals("HARD : 0", text(highscore, R.id.hard));

        shadowOf(highscore).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(highscore).getNextStartedActivity().getComponent().getClassName());
        assertTrue(highscore.isFinishing());
    }
}
