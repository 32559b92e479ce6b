/*
 * Robolectric tests that play the Easy, Medium and Hard level activities end to end, starting each
 * one from the menu. startFromMenu clicks a menu button and builds the level from the intent the
 * menu sent. valueOf works out the question text so that answer can click a right or a wrong
 * option. play then runs a whole chain: the timer, a right answer that scores and chains to the
 * next question, a wrong answer that ends in GameOver, and a new game that times out. The levels
 * keep score and question counters in static fields that outlive an activity, so setUp zeroes them
 * before every test.
 */
package in.quabemex.www.mathgames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    /**
     * Ids of the four answer buttons, in the order answer scans them and the option-set test reads
     * them.
     */
    private static final int[] OPTIONS =
            {R.id.optionbtn1, R.id.optionbtn2, R.id.optionbtn3, R.id.optionbtn4};

    @Before
    public void setUp() {
        // Music on plus registered media info lets the menu that startFromMenu builds create and
        // start its player from R.raw.pol.
        Globalclass.music = 1;
        MenuTest.registerMusic();
        // Zeroed here because earlier tests, including the option test that sets the counters to
        // as much as 19, leave these statics changed.
        Easy.score = Easy.q1 = Easy.q2 = 0;
        Medium.score = Medium.q1 = Medium.q2 = Medium.q3 = 0;
        Hard.score = Hard.q1 = Hard.q2 = Hard.q3 = Hard.q4 = 0;
    }

    /** Clicks the menu's button for a level and starts the level from the intent it sent. */
    private static <T extends Activity> ActivityController<T> startFromMenu(int button,
            Class<T> level) {
        // setup() runs create, start and resume, so the menu's buttons are laid out and clickable.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // Building the level from the recorded intent gives it exactly the extras the menu passed
        // to startActivity.
        return Robolectric.buildActivity(level, shadowOf(menu).getNextStartedActivity()).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value of a question such as "12  /  3  +  4  =  ?", with Java's precedence. */
    private static int valueOf(String question) {
        // Tokens alternate number and operator up to "=", e.g. "12 / 3 + 4 = ?" gives [12, /, 3,
        // +, 4, =, ?]: term becomes 12, then "/" makes it 4, then "+" adds 4 to sum and starts
        // term at 4, and "=" stops the loop with 4 + 4 = 8.
        String[] tokens = question.trim().split("\\s+");
        int sum = 0, sign = 1, term = Integer.parseInt(tokens[0]);
        // Stepping by two lands only on operators; a question without "=" runs past the array's
        // end.
        for (int i = 1; !tokens[i].equals("="); i += 2) {
            int number = Integer.parseInt(tokens[i + 1]);
            if (tokens[i].equals("*")) {
                term *= number;
            } else if (tokens[i].equals("/")) {
                // Java's integer division would silently truncate an inexact quotient, so the
                // expected value would no longer match the question.
                assertEquals(question + " divides exactly", 0, term % number);
                term /= number;
            } else {
                // Only + or - closes the running product into the sum, which is what gives * and /
                // the tighter binding.
                sum += sign * term;
                // Any operator token other than *, / or + is taken as minus.
                sign = tokens[i].equals("+") ? 1 : -1;
                term = number;
            }
        }
        return sum + sign * term;
    }

    /** Clicks the right option, or a wrong one, and returns the intent the level sent. */
    private static Intent answer(Activity level, boolean right) {
        // The value is turned into a string so it can be compared with the options' text.
        String value = "" + valueOf(text(level, R.id.questiontxt));
        for (int option : OPTIONS) {
            // With right true this clicks the first option equal to the value; with false, the
            // first one that differs. If none qualifies, nothing is clicked and the next assert
            // fails.
            if (text(level, option).equals(value) == right) {
                level.findViewById(option).performClick();
                break;
            }
        }
        // A level finishes itself after either kind of answer.
        assertTrue(level.isFinishing());
        return shadowOf(level).getNextStartedActivity();
    }

    /**
     * Checks the three extras GameOver reads, with the score sent as a decimal string.
     */
    private static void assertGameOver(Intent intent, int score, Class<?> level, String how) {
        assertEquals(GameOver.class.getName(), intent.getComponent().getClassName());
        assertEquals("" + score, intent.getStringExtra("SCORE_val"));
        assertEquals(level.getName(), intent.getStringExtra("LEVEL"));
        assertEquals(how, intent.getStringExtra("HOW"));
    }

    /**
     * Plays a level as a person would: a right answer after three seconds chains to the next
     * question with (total - progress) / 5 added, a wrong one ends the run, and so does the timer
     * in a new game. Leaving a question and coming back starts its clock over.
     */
    private static <T extends Activity> void play(int button, Class<T> level, int total,
            int seconds, boolean vibrates) {
        ActivityController<T> controller = startFromMenu(button, level);
        T first = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After this round trip the clock restarts, so progress reflects only the three seconds
        // that follow, not all six.
        controller.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        int progress = ((ProgressBar) first.findViewById(R.id.circularProgressbar)).getProgress();
        assertEquals(40, progress);
        assertEquals("" + (seconds - 4), text(first, R.id.tv));
        // Progress is 40 in every level, so the score is 12 for Easy (100 - 40) / 5, 22 for Medium
        // and 32 for Hard.
        int score = (total - progress) / 5;

        Intent next = answer(first, true);
        assertEquals(level.getName(), next.getComponent().getClassName());
        // The chained intent has no extras, so the score the second activity shows can only come
        // from the level's static score.
        assertNull(next.getExtras());
        T second = Robolectric.buildActivity(level, next).setup().get();
        assertEquals("" + score, text(second, R.id.scoretxt));

        assertGameOver(answer(second, false), score, level, "Wrong Answer!!");
        Vibrator vibrator = (Vibrator) second.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow reports the length of the last vibrate call; 0 means Hard never vibrated.
        assertEquals(vibrates ? 200 : 0, shadowOf(vibrator).getMilliseconds());

        // A new game from the menu after the lost one starts at 0.
        T third = startFromMenu(button, level).get();
        assertEquals("0", text(third, R.id.scoretxt));
        // E.g. Easy: after 9 seconds nothing has started, and the 10th second starts GameOver with
        // "Time's Up!!".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        assertNull(shadowOf(third).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertGameOver(shadowOf(third).getNextStartedActivity(), 0, level, "Time's Up!!");
    }

    @Test
    public void easyLevelScoresChainsAndEnds() {
        // The arguments are the total for the score formula, the clock length in seconds, and
        // whether a wrong answer vibrates.
        play(R.id.Easybtn, Easy.class, 100, 10, true);
    }

    @Test
    public void mediumLevelScoresChainsAndEnds() {
        play(R.id.Mediumbtn, Medium.class, 150, 15, true);
    }

    @Test
    public void hardLevelScoresChainsAndEnds() {
        play(R.id.Hardbtn, Hard.class, 200, 20, false);
    }

    @Test
    public void upFromALevelEndsTheRunAndReturnsToTheMenuAfterTheAd() {
        Hard first = startFromMenu(R.id.Hardbtn, Hard.class).get();
        Hard second = Robolectric.buildActivity(Hard.class, answer(first, true)).setup().get();

        // Home resets Hard's static score and counter at once, but starts nothing until the ad
        // closes.
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertEquals(0, Hard.score);
        assertEquals(0, Hard.q1);
        assertNull(shadowOf(second).getNextStartedActivity());

        // InterstitialAd.show() posts onAdClosed to the main looper, so the menu starts only once
        // the looper runs.
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void everyQuestionHasFourDistinctOptionsOneOfThemItsValue() {
        Class<?>[] levels = {Easy.class, Medium.class, Hard.class};
        // The counter cycles through 0 to 19 ten times, so each level is checked 200 times with
        // fresh random operands.
        for (int round = 0; round < 200; round++) {
            // The counters widen the operand ranges: run through all of them.
            int counter = round % 20;
            Easy.q1 = Easy.q2 = counter;
            Medium.q1 = Medium.q2 = Medium.q3 = counter;
            Hard.q1 = Hard.q2 = Hard.q3 = Hard.q4 = counter;
            for (Class<?> level : levels) {
                // create() alone fills in the question and its options, which is all this check
                // reads.
                Activity activity = Robolectric.buildActivity(level.asSubclass(Activity.class))
                        .create().get();
                String question = text(activity, R.id.questiontxt);
                Set<String> options = new HashSet<>();
                for (int option : OPTIONS) {
                    options.add(text(activity, option));
                }
                // Four distinct strings in the set mean no two options repeat.
                assertEquals(question + " " + options, 4, options.size());
                assertTrue(question + " " + options,
                        options.contains("" + valueOf(question)));
            }
        }
    }
}
