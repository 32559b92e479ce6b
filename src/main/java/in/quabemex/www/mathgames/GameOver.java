/*
 * Ends a level run. It takes the score, the level's class name and the reason from the launching
 * intent, saves the score as that level's best when it is higher, and shows the score and the
 * reason. Retry relaunches the level class by name and back returns to the main menu; each of them
 * first shows a loaded interstitial ad and moves on once it closes. Rate us opens the app's store
 * page.
 */
package in.quabemex.www.mathgames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GameOver extends ActionBarActivity {
    String level;
    Intent navIntent=null;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
        String value = "", how = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            value = extras.getString("SCORE_val");
            level = extras.getString("LEVEL");
            how = extras.getString("HOW");
        }

        // Callers pass SCORE_val as a decimal string, as Easy does with ""+score.
        int gameval = Integer.parseInt(value);
        String gamelevel = level.replace("in.quabemex.www.mathgames.", "");
        // Same preferences file that MainActivity seeds and Highscore reads. Scores are stored as
        // strings.
        SharedPreferences sharedPref = getSharedPreferences("in.quabemex.www.mathgames.score", Context.MODE_PRIVATE);
        int dbval = Integer.parseInt(sharedPref.getString(gamelevel, "0"));
        // Saves only a strictly higher score; commit writes synchronously before the screen is
        // shown.
        if (gameval > dbval) {
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putString(gamelevel, gameval + "");
            ed.commit();
        }

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequestin = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestin);


        TextView score = (TextView) findViewById(R.id.score);
        score.setText(value);

        TextView howtxt = (TextView) findViewById(R.id.howtxt);
        howtxt.setText(how);


    }

    /**
     * Tries the store app URI first and falls back to the web page when no activity can handle
     * market links.
     */
    public void rateus(View v) {
        Animation animScale = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        v.startAnimation(animScale);

        try {
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goMarket);
        }
    }


    /**
     * Adding LEVEL gives the new level intent extras, and Easy treats that as a fresh run with its
     * statics at 0.
     */
    public void retry(View v) {

        Animation animScale = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        v.startAnimation(animScale);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Intent intent = null;
            try {
                // Works because level holds the full class name that the level passed in.
                intent = new Intent(this, Class.forName(level));

                intent.putExtra("LEVEL", GameOver.class.getName());
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
            startActivity(intent);
            finish();
        }

        // Set after show() has been called. Closing the ad then relaunches the level in the same
        // way as the branch without an ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = null;
                try {
                    intent = new Intent(GameOver.this, Class.forName(level));

                    intent.putExtra("LEVEL", GameOver.class.getName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                finish();
            }
        });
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
     * Same ad-first pattern as retry, but the target is the main menu.
     */
    @Override
    public void onBackPressed() {
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else {
            navIntent = new Intent(this, MainActivity.class);
            startActivity(navIntent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                navIntent = new Intent(GameOver.this, MainActivity.class);
                startActivity(navIntent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                finish();
            }
        });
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
