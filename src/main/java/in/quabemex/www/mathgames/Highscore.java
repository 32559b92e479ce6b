/*
 * Shows the stored best score of each of the three levels. Back or the home button returns to the
 * main menu.
 */
package in.quabemex.www.mathgames;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class Highscore extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highscore);
        TextView etxt = (TextView) findViewById(R.id.easy);
        TextView mtxt = (TextView) findViewById(R.id.medium);
        TextView htxt = (TextView) findViewById(R.id.hard);

        // Keys are the level names that GameOver derives from class names; "0" is shown for any
        // key not yet written.
        SharedPreferences sharedPref = getSharedPreferences("in.quabemex.www.mathgames.score", Context.MODE_PRIVATE);
        String easy = sharedPref.getString("Easy", "0");
        String medium = sharedPref.getString("Medium", "0");
        String hard = sharedPref.getString("Hard", "0");


        etxt.setText("EASY : " + easy);
        mtxt.setText("MEDIUM : " + medium);
        htxt.setText("HARD : " + hard);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    /**
     * Starts the menu and finishes this screen, so it does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
