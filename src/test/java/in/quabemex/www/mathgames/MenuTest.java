package in.quabemex.www.mathgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.pol),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Starts the manifest's launcher activity the way the launcher does. */
    static MainActivity startMenu() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void menuStartsFromTheLauncherAndSeedsTheBestScores() throws Exception {
        MainActivity menu = startMenu();

        assertEquals("  Easy  ", ((Button) menu.findViewById(R.id.Easybtn)).getText().toString());
        assertEquals(" Medium ", ((Button) menu.findViewById(R.id.Mediumbtn)).getText().toString());
        assertEquals("  Hard  ", ((Button) menu.findViewById(R.id.Hardbtn)).getText().toString());
        SharedPreferences scores = menu.getSharedPreferences("in.quabemex.www.mathgames.score",
                Context.MODE_PRIVATE);
        assertEquals("0", scores.getString("Easy", null));
        assertEquals("0", scores.getString("Medium", null));
        assertEquals("0", scores.getString("Hard", null));
    }
}
