/*
 * Runs one timed arithmetic question per activity instance. onCreate builds a random +, -, * or /
 * problem sized by the static q1 and q2 counters, and fills four buttons with the answer and three
 * shuffled near misses; onStart then runs a ten-second countdown. A correct tap adds a time-based
 * bonus to the static score and relaunches the activity for the next question, while a wrong tap
 * or the timer running out sends the score to GameOver. The statics carry over across relaunches
 * and are zeroed when the launch intent has extras or when the player backs out to the menu.
 */
package in.quabemex.www.mathgames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class Easy extends ActionBarActivity {
    private TextView txtprogress;
    private ProgressBar mProgress;
    /**
     * Seconds left as shown in the centre text. It counts down from 10 and is reset to 10 in
     * onStart and onFinish.
     */
    public int mProgresstime = 10;
    /**
     * Correct answer to the current question, which ans compares against the tapped button's text.
     */
    int result;
    Intent navIntent = null;
    InterstitialAd mInterstitialAd;
    /**
     * Static, so they keep their values across the new Easy instance started after each correct
     * answer; q1 and q2 scale the operand ranges.
     */
    public static int score=0,q1=0,q2=0;
    /**
     * Fill of the circular bar, in steps of 10 from 0 to 100; ans also uses it to scale the points
     * awarded.
     */
    public int mProgressStatus = 0;
    /**
     * Ten seconds with one-second ticks. After three ticks, for example, the bar is at 30 and the
     * text shows 7.
     */
    public CountDownTimer timer = new CountDownTimer(10000, 1000) {
        public void onTick(long millisUntilFinished) {

            mProgressStatus+=10;
            mProgresstime--;
            txtprogress.setText(""+mProgresstime);
            mProgress.setProgress(mProgressStatus);
        }

        // Time ran out: ends the run with the current score and this class's full name, so
        // GameOver can file the best score and rebuild this level on retry.
        public void onFinish() {
            mProgresstime = 10;
            timer.cancel();
            navIntent = new Intent(Easy.this, GameOver.class);
            navIntent.putExtra("SCORE_val", ""+score);
            navIntent.putExtra("LEVEL",Easy.class.getName());
            navIntent.putExtra("HOW","Time's Up!!");

            startActivity(navIntent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy);

        // The relaunch in ans adds no extras, so getExtras is null and the score carries over.
        // Launches from the menu or from retry add LEVEL, which starts a fresh run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            score = 0;
            q1=0;
            q2=0;

        }

        // Find the progress bar
        mProgress = (ProgressBar) findViewById(R.id.circularProgressbar);
        txtprogress = (TextView) findViewById(R.id.tv);

        TextView scoretxt = (TextView) findViewById(R.id.scoretxt);
        scoretxt.setText(score+"");
        score = Integer.parseInt(scoretxt.getText().toString());

        TextView question = (TextView) findViewById(R.id.questiontxt);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequestin = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestin);

        final Button optionBtn1 = (Button) findViewById(R.id.optionbtn1);
        final Button optionBtn2 = (Button) findViewById(R.id.optionbtn2);
        final Button optionBtn3 = (Button) findViewById(R.id.optionbtn3);
        final Button optionBtn4 = (Button) findViewById(R.id.optionbtn4);

        // Index 0 receives the correct answer and 1 to 3 receive near misses, before the shuffle
        // below mixes them.
        final int table[]=new int[4];
        int one = 0, two = 0;
        String symbol="";
        Random rand = new Random();

        // The first operand's range widens as correct answers accumulate. Below 5 it is 0-9. From
        // 5 to 14 it is 0 to 2*q1-1, e.g. q1=10 gives 0-19. From 15 on it is 0-32.
        if(q1<5)
            one = Math.abs(rand.nextInt()) % 10;
        else if(q1>=5 && q1<15)
            one = Math.abs(rand.nextInt()) % (q1*2);
        else
            one = Math.abs(rand.nextInt()) % 33;

        // Same scheme as q1 but with other bounds: 0-9 below 8, 0 to 2*q2-1 from 8 to 14, and 0-32
        // from 15 on.
        if(q2<8)
            two = Math.abs(rand.nextInt()) % 10;
        else if(q2>=8 && q2<15)
            two = Math.abs(rand.nextInt()) % (q2*2);
        else
            two = Math.abs(rand.nextInt()) % 33;


        Random rand2 = new Random();
        // Picks the operator: 0 is +, 1 is -, 2 is *, 3 is /.
        int num = Math.abs(rand2.nextInt()) % 4;

         switch (num)
        {
            case 0: symbol="+";
                result = one + two;
                break;
            case 1: symbol="-";
                result = one - two;
                break;
            case 2: symbol="*";
                result = one * two;
                break;
            // Builds the dividend from the quotient so the division is exact and the divisor is
            // never 0. For example, one=7 and two=3 give the question 21 / 3 with result 7.
            case 3: symbol="/";
                while(two==0)
                    two=Math.abs(rand2.nextInt()) % 10;

                result=one;
                one=result*two;
                break;
        }

        switch(num)
        {
            // Near misses of the form result-1, result-2 and result+1. For 4+5, for instance, the
            // options are 9, 8, 7 and 10.
            case 0:
                table[0] = one + two;
                table[1] = (one - 1) + two;
                table[2] = one + (two - 2);
                table[3] = one + 1 + two;
                break;
            case 1:
                table[0] = one - two;
                table[1] = (one - 1) - two;
                table[2] = one - (two - 2);
                table[3] = one + 1 - two;
                break;
            // Distractors are result-two, result-2*one and result+two, so with two=0 three of them
            // equal result. The loop below pulls such equal values apart.
            case 2:
                table[0]=one*two;
                table[1]=(one-1)*two;
                table[2]=(two-2)*one;
                table[3]=(one+1)*two;
                break;
            case 3:
                table[0]=result;
                table[1]=result+1;
                table[2]=result-1;
                table[3]=result-2;
                break;
        }

        // A shuffled index order places each table entry on a random button.
        ArrayList<Integer> numbers =new ArrayList<Integer>(Arrays.asList(0,1,2,3));
        Collections.shuffle(numbers);
        int bop1,bop2,bop3,bop4;

            bop1=table[numbers.get(0)];
            bop2=table[numbers.get(1)];
            bop3=table[numbers.get(2)];
            bop4=table[numbers.get(3)];
        // shift duplicate options until all four differ
        while(true){
            // A shifter of 0 is redrawn, so each pass moves a duplicate by 1 to 4. Passes continue
            // until no two of the four values are equal.
            int shifter = Math.abs(rand2.nextInt())%5;
            if(shifter==0) {
                continue;
            }
            if (bop1 == bop2 || bop1 == bop3 || bop1 == bop4) {
                bop1 += shifter;
                continue;
            }
            if (bop2 == bop3 || bop2 == bop4) {
                bop2 += shifter;
                continue;
            }
            if (bop3 == bop4) {
                bop3 = bop3 + shifter;
                continue;
            }
            break;

        }

        optionBtn1.setText(""+bop1);
        optionBtn2.setText(""+bop2);
        optionBtn3.setText(""+bop3);
        optionBtn4.setText(""+bop4);


        // For division, one now holds the dividend built above, so the text shows the
        // exact-division form.
        question.setText(one+"  "+symbol+"  "+two+"  =  ?");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to a question starts its clock over, so only one timer ticks.
        timer.cancel();
        mProgressStatus = 0;
        mProgresstime = 10;
        timer.start();
    }





    /**
     * Button click handler: it reads the tapped button's label back as an int and compares it to
     * result.
     */
    public void ans(View v){

        Button option = (Button)v;
        String optResult = option.getText().toString();

        timer.cancel();

        final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        Animation animScale = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        v.startAnimation(animScale);

            if (result == Integer.parseInt(optResult)) {
                // Faster answers earn more. After 3 ticks the bar is at 30, so 70/5 = 14 points;
                // an answer before the first tick earns 20.
                score += (100-mProgressStatus)/5;
                q1++;
                q2++;
                // No extras, so the next instance keeps score, q1 and q2.
                navIntent = new Intent(Easy.this, Easy.class);
                startActivity(navIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                // Wrong answer: a 200 ms vibration, then GameOver with the reason text.
                vibe.vibrate(200);

                navIntent = new Intent(Easy.this, GameOver.class);
                navIntent.putExtra("SCORE_val", ""+score);
                navIntent.putExtra("LEVEL",Easy.class.getName());
                navIntent.putExtra("HOW","Wrong Answer!!");

                startActivity(navIntent);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                finish();
            }

    }



    /**
     * Leaving to the menu abandons the run, so the statics are zeroed first.
     */
    @Override
    public void onBackPressed() {

        timer.cancel();
        score=0;
        q1=0;
        q2=0;

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            navIntent = new Intent(Easy.this, MainActivity.class);
            startActivity(navIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
        // Registered after show() has been called. When a shown ad is closed, the listener moves
        // on to the menu.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                navIntent = new Intent(Easy.this, MainActivity.class);
                startActivity(navIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The action bar's home button acts like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown so onFinish cannot start GameOver after this activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
