/*
 * Main menu. It asks the rating dialog to show, seeds zero high scores on the first run and labels
 * buttons with an icon font and a text font. It launches the three levels and the high score
 * screen, and plays looping background music that the stop and play buttons toggle. The music
 * state is kept in Globalclass.music, and this class copies it into its own static music field for
 * the lifecycle methods. A fresh player is created in each onStart and stopped before leaving for
 * another screen.
 */
package in.quabemex.www.mathgames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;

public class MainActivity extends ActionBarActivity {
    /**
     * Local copy of Globalclass.music, where 1 means music is on. onPause and onResume read this
     * copy.
     */
    public static int music;
    /**
     * Placeholder only; onStart releases it and creates the real player.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Back presses since the last exit to home; see onBackPressed.
     */
    int backButtonCount = 0;
    /**
     * music is static in Globalclass, so obj.music reads and writes the one shared flag, whichever
     * instance is used.
     */
    Globalclass obj = new Globalclass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built and asked to show on every creation of the menu, and the form callback does
        // nothing.
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(3)
                .session(6)
                .playstoreUrl("market://details?id=" + this.getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // this code will be executed on Submit button of the form

                    }
                }).build();
        ratingDialog.show();


        SharedPreferences sharedPref = getSharedPreferences("in.quabemex.www.mathgames.score",Context.MODE_PRIVATE);
        // Runs only while "Easy" is absent, i.e. on the first launch, and writes all three keys
        // together.
        if (!sharedPref.contains("Easy"))
        {   SharedPreferences.Editor ed = sharedPref.edit();
            ed.putString("Easy","0");
            ed.putString("Medium","0");
            ed.putString("Hard","0");
            ed.commit();

        }


    // The buttons given iconFamily are labelled with single characters from that font.
    Typeface iconFamily = Typeface.createFromAsset(getAssets(),
            "fonts/fontawesome.ttf");

    Typeface fontFamily = Typeface.createFromAsset(getAssets(),
            "fonts/walt.ttf");

        Button stopbtn = (Button)findViewById(R.id.stop);
        Button playbtn = (Button)findViewById(R.id.play);
        Button easy = (Button)findViewById(R.id.Easybtn);
        Button medium = (Button)findViewById(R.id.Mediumbtn);
        Button hard = (Button)findViewById(R.id.Hardbtn);

        Button highscore = (Button) findViewById(R.id.highscore);
        Button rate = (Button)findViewById(R.id.rateus);


    highscore.setTypeface(iconFamily);
        highscore.setText("\uf080");
        rate.setTypeface(iconFamily);
        rate.setText("\uf005");
        stopbtn.setTypeface(iconFamily);
        stopbtn.setText("\uf028");
        playbtn.setTypeface(iconFamily);
        playbtn.setText("\uf026");
        easy.setTypeface(fontFamily);
        medium.setTypeface(fontFamily);
        hard.setTypeface(fontFamily);
        easy.setText("  Easy  ");
        medium.setText(" Medium ");
        hard.setText("  Hard  ");
        // One fade-in shared by all the click handlers below.
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);

        easy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                v.startAnimation(animScale);

                Intent intent = new Intent(MainActivity.this, Easy.class);
                // Any extra makes the level start a new run with its score and counters at 0.
                intent.putExtra("LEVEL", MainActivity.class.getName());
                // The music stops before the level starts; the activity is then finished, and
                // onDestroy frees the player.
                player.stop();
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                finish();
            }
        });
        medium.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                v.startAnimation(animScale);
                Intent intent = new Intent(MainActivity.this, Medium.class);
                intent.putExtra("LEVEL", MainActivity.class.getName());
                player.stop();
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                finish();
            }
        });
        hard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                v.startAnimation(animScale);
                Intent intent = new Intent(MainActivity.this, Hard.class);
                intent.putExtra("LEVEL", MainActivity.class.getName());
                player.stop();
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                finish();
            }
        });

        highscore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                v.startAnimation(animScale);
                // No extras are needed, because Highscore only reads preferences.
                Intent intent = new Intent(MainActivity.this, Highscore.class);
                player.stop();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });

    }
    /**
     * Matches the player and buttons to music. When it is 0, start followed by pause leaves the
     * player paused and shows the play button. Otherwise the music plays and the stop button
     * shows.
     */
    public void playstopmusic(){

        Button stopbtn = (Button)findViewById(R.id.stop);
        Button playbtn = (Button)findViewById(R.id.play);
                if(music==0){
            player.start();
            player.pause();
            stopbtn.setVisibility(View.INVISIBLE);
            playbtn.setVisibility(View.VISIBLE);
        }
        else{
            player.start();
            stopbtn.setVisibility(View.VISIBLE);
            playbtn.setVisibility(View.INVISIBLE);
        }
    }

    public void stopmusic(View v){

        Button stopbtn = (Button)findViewById(R.id.stop);
        Button playbtn = (Button)findViewById(R.id.play);

        // Toggles the shared music flag, and the local copy follows it for onPause and onResume.
        music = obj.music;
        // Music is on, so it is paused, the play button appears and the flag becomes 0. Tapping
        // again takes the other branch and sets it back to 1.
        if(music==1) {
            player.start();
            player.pause();
            stopbtn.setVisibility(View.INVISIBLE);
            playbtn.setVisibility(View.VISIBLE);
            obj.music=0;
        }
        else{
            player.start();
            stopbtn.setVisibility(View.VISIBLE);
            playbtn.setVisibility(View.INVISIBLE);
            obj.music=1;
        }
        music = obj.music;
    }
    /**
     * Store app link first, then the web page if nothing handles market URIs.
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
    @Override
    public void onStart(){
        super.onStart();
        // The player is created fresh on each start, after the old one is released, looping at half
        // volume, and then set to match the music flag.
        player.release();
        // Creates the player from the raw resource, already prepared, so start can be called
        // directly.
        player = MediaPlayer.create(this, R.raw.pol);
        player.setLooping(true);
        player.setVolume(0.5f,0.5f);
        music=obj.music;
        playstopmusic();
    }
    @Override
    public void onPause(){
        super.onPause();
        {
            // Pauses only when music is on. With music off the player is already paused.
            if(music==1)
                player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            // Resumes playback only when the flag says music is on.
            if(music==1)
                player.start();
        }
    }

    @Override public void onBackPressed() {

        // The first back press only shows a toast. The next one sends the home screen to the
        // front without finishing this activity, and the count starts over for the next visit.
        if(backButtonCount >=1) {
            backButtonCount = 0;
            player.pause();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and frees the player so the music does not continue after the menu is
        // destroyed.
        player.stop();
        player.release();
        super.onDestroy();
    }

}
