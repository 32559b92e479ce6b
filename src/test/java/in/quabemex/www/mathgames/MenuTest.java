/*
 * Robolectric tests of MainActivity, the menu. They cover its start from the launcher intent, the
 * best scores it seeds, its looping music and the stop and play buttons, the rate links with their
 * https fallback, the rating prompt on the sixth start, exit by pressing back twice, and the
 * buttons that open each screen. registerMusic and startMenu are shared: LevelsTest calls
 * registerMusic, and the prompt tests call startMenu repeatedly. Globalclass.music is static and
 * one test turns it off, so setUp turns it back on before each test.
 */
package in.quabemex.www.mathgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        Globalclass.music = 1;
        registerMusic();
    }

    /** Gives Robolectric's MediaPlayer the media info of R.raw.pol, as a device's decoder would. */
    static void registerMusic() {
        // Registers a 300 ms clip with no preparation delay under this android.resource URI
        // string. It only applies if the string equals the data source the menu hands its player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.pol),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Starts the manifest's launcher activity the way the launcher does. */
    static MainActivity startMenu() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the MAIN/LAUNCHER activity from the manifest, so this
        // exercises the manifest declaration, not just the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading by name and casting to MainActivity fails if the manifest names any other
        // activity as the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void menuStartsFromTheLauncherAndSeedsTheBestScores() throws Exception {
        MainActivity menu = startMenu();

        // The button texts include their padding spaces, so the comparison is exact.
        assertEquals("  Easy  ", ((Button) menu.findViewById(R.id.Easybtn)).getText().toString());
        assertEquals(" Medium ", ((Button) menu.findViewById(R.id.Mediumbtn)).getText().toString());
        assertEquals("  Hard  ", ((Button) menu.findViewById(R.id.Hardbtn)).getText().toString());
        // GameOver and Highscore use this same preferences file; a fresh start writes "0" for each
        // level.
        SharedPreferences scores = menu.getSharedPreferences("in.quabemex.www.mathgames.score",
                Context.MODE_PRIVATE);
        assertEquals("0", scores.getString("Easy", null));
        assertEquals("0", scores.getString("Medium", null));
        assertEquals("0", scores.getString("Hard", null));
    }

    @Test
    public void musicLoopsAtHalfVolumeAndTheButtonsToggleIt() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        View stop = menu.findViewById(R.id.stop);
        View play = menu.findViewById(R.id.play);
        assertTrue(menu.player.isPlaying());
        assertTrue(menu.player.isLooping());
        // Only the left channel's volume is checked.
        assertEquals(0.5f, shadowOf(menu.player).getLeftVolume(), 0f);

        controller.pause();
        assertFalse(menu.player.isPlaying());
        controller.resume();
        assertTrue(menu.player.isPlaying());

        // Stop clears the static flag, so a later resume must leave the player silent, as the
        // pause/resume below checks.
        stop.performClick();
        assertFalse(menu.player.isPlaying());
        assertEquals(0, Globalclass.music);
        assertEquals(View.INVISIBLE, stop.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        controller.pause().resume();
        assertFalse(menu.player.isPlaying());

        play.performClick();
        assertTrue(menu.player.isPlaying());
        assertEquals(1, Globalclass.music);
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.INVISIBLE, play.getVisibility());
        controller.pause();
        assertFalse(menu.player.isPlaying());

        // Coming back makes a new player and releases the old one; leaving for good releases it.
        MediaPlayer old = menu.player;
        // State END is what a MediaPlayer enters after release(), so the old player was released,
        // and menu.player now refers to a new instance.
        controller.stop().restart().start().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(menu.player.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.player).getState());
    }

    @Test
    public void menuStartedWithMusicOffStaysSilent() {
        // Set before the build, so onCreate sees music off: a player still exists but is never
        // started, and only the play button shows.
        Globalclass.music = 0;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(menu.player.isPlaying());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.stop).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheWebStore() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // GameOver needs at least the score and level extras to set up.
        GameOver gameOver = Robolectric.buildActivity(GameOver.class, new Intent()
                .putExtra("SCORE_val", "0").putExtra("LEVEL", Easy.class.getName())).setup().get();
        View[] rateButtons = {menu.findViewById(R.id.rateus),
                ((ViewGroup) gameOver.findViewById(R.id.score).getParent()).getChildAt(3)};

        for (View rate : rateButtons) {
            rate.performClick();
            Intent market = shadowOf((Activity) rate.getContext()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=in.quabemex.www.mathgames", market.getDataString());
        }

        // Nothing handles market: now, only a browser handles https.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(menu.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.Browser");
        packages.addActivityIfNotPresent(browser);
        // Implicit activity intents are resolved only against filters with CATEGORY_DEFAULT, so
        // the fake browser's filter needs it to catch https views.
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, https);
        for (View rate : rateButtons) {
            rate.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=in.quabemex.www.mathgames",
                    shadowOf((Activity) rate.getContext()).getNextStartedActivity().getDataString());
        }
    }

    /** Starts the menu six times and returns the rating prompt that the sixth start shows. */
    private static Dialog ratingPromptAtSixthStart() throws Exception {
        // Robolectric gives each test fresh shared preferences, so the start count begins at zero
        // and the first five starts show no dialog.
        for (int start = 1; start < 6; start++) {
            startMenu();
            assertNull(ShadowDialog.getLatestDialog());
        }
        startMenu();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        return prompt;
    }

    /**
     * Depth-first search in child order returning the first view of the type, or null; with
     * several matches the earliest in that order wins.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aHighRatingOpensTheStore() throws Exception {
        Dialog prompt = ratingPromptAtSixthStart();

        // setRating calls the bar's change listener even though no user touched it, which is what
        // drives the prompt here.
        find(prompt.getWindow().getDecorView(), RatingBar.class).setRating(3);

        assertFalse(prompt.isShowing());
        // Read from the application, which sees activities started from any context, since the
        // prompt starts the store from its own context.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.quabemex.www.mathgames", store.getDataString());
    }

    @Test
    public void aLowRatingAsksForFeedbackAndSubmitsOnlyText() throws Exception {
        Dialog prompt = ratingPromptAtSixthStart();
        View window = prompt.getWindow().getDecorView();
        EditText feedback = find(window, EditText.class);
        Button submit = find(window, Button.class);
        // Submit stays hidden until a rating low enough to ask for feedback.
        assertEquals(View.GONE, submit.getVisibility());

        find(window, RatingBar.class).setRating(2);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        // Submitting empty text keeps the prompt open; only non-empty text dismisses it.
        submit.performClick();
        assertTrue(prompt.isShowing());

        feedback.setText("More levels, please");
        submit.performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void backShowsAToastThenSendsTheHomeScreenForward() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        menu.onBackPressed();
        assertEquals("Press the back button once again to close the application.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.onBackPressed();
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals on the whole flag set means NEW_TASK is the only flag on the home intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndFinishTheMenu() {
        // The two arrays pair up by index; each pass builds a fresh menu because the last one
        // finished itself.
        int[] buttons = {R.id.Easybtn, R.id.Mediumbtn, R.id.Hardbtn, R.id.highscore};
        Class<?>[] screens = {Easy.class, Medium.class, Hard.class, Highscore.class};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
    }
}
