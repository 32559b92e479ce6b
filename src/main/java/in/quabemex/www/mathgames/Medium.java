/*
 * Runs one round of a timed arithmetic quiz. Each instance builds a question from three operands
 * and two random operators, shows four numeric options and starts a 15-second countdown. A correct
 * tap adds a time-based bonus to the static score, raises the difficulty counters and relaunches
 * this same activity for the next question, so the static fields carry the game state from one
 * instance to the next. A wrong tap or an expired timer sends the score to GameOver. Back or the
 * home button clears the counters and returns to MainActivity, showing an interstitial ad first if
 * one has loaded.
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

public class Medium extends ActionBarActivity {
    /**
     * The correct answer for the current question, which ans compares against the tapped button's
     * number.
     */
    int res;
    /**
     * The score and the counters are static, so they outlive each per-question instance and are
     * read again by the next one.
     */
    public static int score=0;
    public static int q1=0;
    public static int q2=0;
    public static int q3=0;
    InterstitialAd mInterstitialAd;
    private ProgressBar mProgress;
    private TextView txtprogress;
    /**
     * Seconds left, shown in txtprogress. The timer lowers it by one per tick and onStart resets
     * it to 15.
     */
    public int mProgresstime=15;
    Intent navIntent=null;
    /**
     * Progress-bar fill, raised by 10 on each tick. ans also uses it, so a later answer earns
     * fewer points.
     */
    public int mProgressStatus = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium);
        Bundle extras = getIntent().getExtras();
        // Extras mark a fresh game and zero the counters. The self-restart in ans starts this
        // activity with no extras, so the counters carry over to the next question.
        if (extras != null) {
            score=0;
            q1=0;
            q2=0;
            q3=0;
            mProgressStatus = 0;

        }

        mProgress=(ProgressBar)findViewById(R.id.circularProgressbar);
        txtprogress=(TextView)findViewById(R.id.tv);
        final TextView scoretxt=(TextView)findViewById(R.id.scoretxt);
        scoretxt.setText(""+score);

        score=Integer.parseInt(scoretxt.getText().toString());
        final TextView question=(TextView)findViewById(R.id.questiontxt);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestin = new AdRequest.Builder()
                .build();

        // The interstitial is requested up front so that onBackPressed can show it if it has
        // finished loading by then.
        mInterstitialAd.loadAd(adRequestin);

        final Button b1=(Button)findViewById(R.id.optionbtn1);
        final Button b2=(Button)findViewById(R.id.optionbtn2);
        final Button b3=(Button)findViewById(R.id.optionbtn3);
        final Button b4=(Button)findViewById(R.id.optionbtn4);

        // Filled by the operator switch below, then shuffled onto the four buttons.
        final int answers[] = {0,0,0,0}; //storage for 4 options

            mProgressStatus=0;




            int num1=0;
            int num2=0;
            int num3=0;

            String tb1="";
            String tb2="";
            String tb3="";
            String tb4="";
            String tb5="";
            String tb6="";
            String tb7="";
            String caseval="";

            // Operand range follows the counters. Below 5 (8 for q2) it is 0..9. From that up to
            // 14 it is below twice the counter, e.g. q1=7 gives 0..13. From 15 on it gives 0..32.
            Random r1=new Random();

            //generate number one

            if(q1<5)
            {
                num1=Math.abs(r1.nextInt())%10;
            }
            else if(q1>=5 && q1<15)
            {
                num1=Math.abs(r1.nextInt())%(q1*2);
            }
            else
            {
                num1=Math.abs(r1.nextInt())%33;
            }

            if(q2<8)
            {
                num2=Math.abs(r1.nextInt())%10;
            }
            else if(q2>=8 && q2<15)
            {
                num2=Math.abs(r1.nextInt())%(q2*2);
            }
            else
            {
                num2=Math.abs(r1.nextInt())%33;
            }

            if(q3<5)
            {
                num3=Math.abs(r1.nextInt())%10;
            }
            else if(q3>=5 && q3<15)
            {
                num3=Math.abs(r1.nextInt())%(q3*2);
            }
            else
            {
                num3=Math.abs(r1.nextInt())%33;
            }

            //generate first operator
            Random opRandom=new Random();

            // Digit 0..3 picks +, -, * or / in that order. The same digit becomes the first
            // character of caseval.
            int op=Math.abs(opRandom.nextInt())%4;

            switch(op)
            {
                case 0:
                        tb2="+";


                    break;
                case 1:
                    tb2="-";
                    break;
                case 2:
                    tb2="*";
                    break;
                case 3:
                    tb2="/";
                    //ensure second operand is not zero
                    while(num2==0)
                    {
                        num2=Math.abs(opRandom.nextInt())%10;
                    }
                    //make the first operand a multiple of the second so the division is exact
                    int div=num1*num2;
                    // res briefly holds the quotient, but every case of the switch below
                    // overwrites it with answers[0].
                    res=num1;
                    // Example: num1=4 and num2=3 turn into num1=12, so the question shows 12 / 3
                    // with an exact quotient of 4.
                    num1=div;
                    break;
            }


                tb6="=";
                tb7="?";

                //generate second operator
            int op1;
            // After a first division, num2 is the divisor that num1 was built on. A second
            // division would reassign num2 to a multiple of num3 and break that exact quotient, so
            // op1 is limited to 0..2 and no "33" case exists.
            if(op==3)  //some condition not to appear / twice as result would be problematic
            {
                op1=Math.abs(opRandom.nextInt())%3;

            }
            else
            {
                op1=Math.abs(opRandom.nextInt())%4;
            }

            switch(op1)
            {
                case 0:
                    tb4="+";
                    break;
                case 1:
                    tb4="-";
                    break;
                case 2:
                    tb4="*";
                    break;
                case 3:
                    tb4="/";
                    //ensure divisor is not zero
                    while(num3==0)
                    {
                        num3=Math.abs(opRandom.nextInt())%10;

                    }


                    // num2 becomes num3 times a factor 0..9, so num2 / num3 divides evenly. For
                    // example, num3=4 and factor 5 give num2=20, and 20 / 4 = 5. A factor of 0
                    // makes num2 zero, which is still exact.
                    num2 = num3 * (Math.abs(opRandom.nextInt()) % 10);


                    break;
            }


            // The operand strings are taken only after both operator switches, because either
            // division branch may have rewritten num1 or num2.
            tb1=num1+"";
            tb3=num2+"";
            tb5=num3+"";

        // Two digits, first operator then second. For example, op=2 and op1=0 give "20", which is
        // num1 * num2 + num3. The 15 reachable pairs each have a case below.
        caseval = op + "" + op1;

            //compute the answer and three wrong options for each operator pair
            switch (caseval) {
                // answers[0] is always the true answer, evaluated with Java precedence to match how
                // the question reads. For example, 2 + 3 * 4 gives 14, and 12 / 3 - 1 gives 3.
                // answers[1]..answers[3] are distractors.
                case "00":
                    answers[0] = num1 + num2 + num3;
                    answers[1] = (num1-1)+num2+num3;
                    answers[2]=(num2-2)+num1+num3;
                    answers[3]=num1+num2+num3+1;
                    res=answers[0];
                    break;
                case "01":
                    answers[0] = num1 + num2 - num3;
                    answers[1] = (num1-1)+num2-num3;
                    answers[2]=(num2-2)+num1-num3;
                    answers[3]=(num1+1)-num2-num3;
                    res=answers[0];
                    break;
                case "02":
                    answers[0] = num1 + num2 * num3;
                    answers[1] = (num1-1)*num2+num3;
                    answers[2]=(num2-2)*num3+num1;
                    answers[3]=(num1+1)*num2*num3;
                    res=answers[0];
                    break;
                case "03":
                    // num2 is a multiple of num3 here, so integer division loses nothing. For
                    // example, 5 + 20 / 4 gives 10.
                    answers[0] = num1 + num2 / num3;
                    answers[1] = (num1-num2/num3);
                    answers[2]=(num2*num3)+num1;
                    answers[3]=num1-(((num2*2)/num3));
                    res=answers[0];
                    break;
                case "10":
                    answers[0] = num1 - num2 + num3;
                    answers[1] = (num1-1)-num2+num3;
                    answers[2]=num1-(num2-2)+num3;
                    answers[3]=num1-num2+num3+1;
                    res=answers[0];
                    break;
                case "11":
                    answers[0] = num1 - num2 - num3;
                    answers[1] = (num1-1)-num2-num3;
                    answers[2]=num1-(num2-2)-num3;
                    answers[3]=num1+1+num2-num3;
                    res=answers[0];
                    break;
                case "12":
                    answers[0] = num1 - num2 * num3;
                    answers[1] = (num1-1)-num2*num3;
                    answers[2]=num1-((num2-2)*num3);
                    answers[3]=(num1+1)*num2-num3;
                    res=answers[0];
                    break;
                case "13":
                    answers[0] = num1 - num2 / num3;
                    answers[1] = (num2/num3)+num1;
                    answers[2]=(num1*num2)/num3;
                    answers[3]=((num1-num2)-2)+num3;
                    res=answers[0];
                    break;
                case "20":
                    answers[0] = num1 * num2 + num3;
                    answers[1] = ((num1-1)*num2)+num3;
                    answers[2]=((num2-2)*num1)-num3;
                    answers[3]=(num1*num2)+num3+1;
                    res=answers[0];
                    break;
                case "21":
                    answers[0] = num1 * num2 - num3;
                    answers[1] = ((num1-1)*num2)-num3;
                    answers[2]=((num2-2)*num1)-num3;
                    answers[3]=(num1+1)+(num2*num3);
                    res=answers[0];
                    break;
                case "22":
                    answers[0] = num1 * num2 * num3;
                    answers[1] = ((num1-1)*num2)*num3;
                    answers[2]=((num2-2)*num1)*num3;
                    answers[3]=(num1+1)*num2*num3;
                    res=answers[0];
                    break;
                case "23":
                    answers[0] = num1 * num2 / num3;
                    answers[1] = (num2*1/num3)+num1;
                    answers[2]=num1-(num2*1/num3);
                    answers[3]=num1-num2/num3;
                    res=answers[0];
                    break;

                case "30":
                    // num1 was built as num1*num2 in the first switch, so num1 / num2 is exact.
                    // For example, 12 / 3 + 2 gives 6.
                    answers[0] = num1 / num2 + num3;
                    answers[1] = (num1/num2)*num3;
                    answers[2]=(num1/num2)-2+num3;
                    answers[3]=(num1/num2)+num3+1;
                    res=answers[0];
                    break;
                case "31":
                    answers[0] = num1 / num2 - num3;
                    answers[1] = (num1/num2)-1-num3;
                    answers[2]=(num1/num2)-2+num3;
                    answers[3]=((num1*2)/num2)-num3;
                    res=answers[0];
                    break;
                case "32":
                    answers[0] = num1 / num2 * num3;
                    answers[1] = (num1/num2)*num3*2;
                    answers[2]=(num1/num2)-(num3*2);
                    answers[3]=((num1*2)/num2)-num3;
                    res=answers[0];
                    break;
            }


            //select one to be displayed into button
            ArrayList<Integer> numbers = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
            // Shuffling the indices puts the correct value answers[0] on a random button.
            Collections.shuffle(numbers);
            // bop1..bop4 go to buttons b1..b4 in order. The button that shows answers[0] is
            // wherever index 0 landed after the shuffle.
            int bop1=answers[numbers.get(0)];
            int bop2=answers[numbers.get(1)];
            int bop3=answers[numbers.get(2)];
            int bop4=answers[numbers.get(3)];
            //bump duplicate options by a random non-zero amount until all four differ
            while(true)
            {
                // nr ranges over 0..4, and the continue throws away 0, so each bump adds 1 to 4.
                // The bump can therefore never leave a duplicate unchanged.
                int nr = Math.abs(opRandom.nextInt()) % 5;
                if(nr==0)
                    continue;
                // Duplicates are resolved one pair per pass, earliest value first. This can move
                // the correct value itself. For example, if bop1 holds the answer and equals bop3,
                // bop1 is raised and the answer no longer appears on any button.
                if(bop1==bop2 || bop1==bop3 || bop1==bop4)
                {
                    bop1 =bop1+nr;
                }
                else if( bop2==bop3 || bop2==bop4)
                {
                    bop2 =bop2+nr;
                }
                else if(bop3==bop4)
                {
                    bop3 =bop3+nr;
                }
                else {
                    // Buttons and question are written only once all four values differ, which is
                    // the only way out of the loop.
                    b1.setText(bop1 + "");

                    b2.setText(bop2 + "");

                    b3.setText(bop3 + "");

                    b4.setText(bop4 + "");

                    // With double-space separators the text reads, for example, "12  /  3  -  1  =
                    // ?".
                    question.setText(tb1 + "  " + tb2 + "  " + tb3 + "  " + tb4 + "  " + tb5 + "  " + tb6 + "  " + tb7);
                    break;
                }
            }
        }
@Override
public void onStart()
{
    super.onStart();
    // Coming back to a question starts its clock over, so only one timer ticks.
    timer.cancel();
    mProgressStatus=0;
    mProgresstime=15;
    timer.start();
}

public void ans(View v)
{
    Button b=(Button)v;
    String buttonText=b.getText().toString();

    // The timer is stopped before navigating, so onFinish cannot also send the player to GameOver
    // with "Time's Up!!".
    timer.cancel();
    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    Animation animScale= AnimationUtils.loadAnimation(this,R.anim.abc_fade_in);
    v.startAnimation(animScale);
    // Button texts were all written from ints, so parseInt receives a plain integer string.
    if(res==Integer.parseInt(buttonText))
    {
        // The bonus shrinks as mProgressStatus grows. With no ticks it adds 150/5 = 30. After 3
        // ticks the status is 30 and the bonus is (150-30)/5 = 24.
        score=score+(150-mProgressStatus)/5;
        // Only q1 and q2 grow on a correct answer. Once they reach their thresholds, the next
        // question draws num1 and num2 from wider ranges.
        q1++;
        q2++;
        // Relaunching this class without extras keeps the static score and counters for the next
        // question. finish removes the answered one.
        Intent navIntent=new Intent(Medium.this,Medium.class);
        startActivity(navIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

    }

    else
    {
        vibe.vibrate(200);
        // GameOver receives the score as a string, this class's name as LEVEL and the reason text
        // as HOW.
        Intent navIntent = new Intent(Medium.this, GameOver.class);
        navIntent.putExtra("SCORE_val", "" + score);
        navIntent.putExtra("LEVEL", "in.quabemex.www.mathgames.Medium");
        navIntent.putExtra("HOW","Wrong Answer!!");
        startActivity(navIntent);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        finish();
    }
}
    /**
     * The timer counts 15 seconds with one-second ticks. Each tick advances the bar by 10 and
     * lowers the shown seconds by one.
     */
    public CountDownTimer timer = new CountDownTimer(15000, 1000) {


        @Override
        public void onTick(long millisUntilFinished) {
            mProgressStatus+=10;
            mProgresstime--;

            txtprogress.setText(""+mProgresstime);
            mProgress.setProgress(mProgressStatus);

        }

        @Override
        public void onFinish() {
            mProgresstime=15;
            timer.cancel();
            // This uses the same extras as a wrong answer, apart from the HOW reason.
            navIntent=new Intent(Medium.this, GameOver.class);
            navIntent.putExtra("SCORE_val",""+score);
            navIntent.putExtra("LEVEL","in.quabemex.www.mathgames.Medium");
            navIntent.putExtra("HOW","Time's Up!!");
            startActivity(navIntent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            finish();

        }


    };
    @Override
    public void onBackPressed()
    {
        // The timer is stopped and the score and counters are cleared here, so leaving to the menu
        // ends the current game.
        timer.cancel();
        score=0;
        q1=0;q2=0;
        //do the back handling
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else{
            navIntent=new Intent(Medium.this,MainActivity.class);
            startActivity(navIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // The listener is attached after show is called. Its onAdClosed repeats the MainActivity
        // navigation used when no ad is loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                navIntent=new Intent(Medium.this,MainActivity.class);
                startActivity(navIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

            }
        });



    }
    @Override
    public void onResume()
    {
        super.onResume();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            // The action-bar up button is routed through onBackPressed, so it also clears the
            // score and can show the ad.
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }

        return retVal;
    }

@Override
    public void onDestroy()
    {

        // The timer is cancelled before this activity is destroyed, so a pending onFinish cannot
        // later start GameOver from a finished activity.
        timer.cancel();
        super.onDestroy();

    }



}
