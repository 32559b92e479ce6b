/*
 * Runs one round of a timed arithmetic quiz: it builds a random four-operand expression, shows
 * four candidate answers on buttons, and gives the player twenty seconds to tap one. Score and
 * difficulty counters live in static fields, so they carry across the fresh instance that each
 * correct answer starts. onCreate generates the question and its answer, onStart restarts the
 * countdown, and the round then ends in one of three ways. A correct tap in ans adds points and
 * reopens this screen, while a wrong tap or the timer running out opens GameOver with the score.
 * Pressing back clears the run and returns to MainActivity, showing an interstitial ad first when
 * one has loaded.
 */
package in.quabemex.www.mathgames;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * Each instance shows exactly one question and then finishes itself, so anything that must outlast
 * a question is kept in the static fields rather than in instance fields.
 */
public class Hard extends ActionBarActivity
{
    /**
     * These are static so they survive the finish-and-restart between questions. score accumulates
     * over a run, and q1 to q4 count the correct answers so far. ans increments all four together,
     * and onCreate and onBackPressed reset all four together, so they always hold the same value.
     */
    public static int score = 0,q1=0,q2=0,q3=0,q4=0;
    InterstitialAd mInterstitialAd;
    private ProgressBar mProgress;
    /**
     * The correct value of the displayed expression, set from answers[0] in onCreate and compared
     * with the tapped button's number in ans.
     */
    int res;
    private TextView txtprogress;
    /**
     * Seconds left, shown in txtprogress. It counts down by one per tick from 20.
     */
    public int mProgresstime=20;
    Intent navIntent=null;
    /**
     * Elapsed-time measure that rises by 10 per tick and is fed into the score formula in ans. It
     * is reset to 0 in onStart.
     */
    public int mProgressStatus = 0;
    /**
     * Twenty-second countdown with one-second ticks. It is created with the instance but only
     * started in onStart.
     */
    public CountDownTimer timer=new CountDownTimer(20000,1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Each tick moves the progress bar by 10 and the shown seconds down by one, so about
            // eight seconds in, the status is 80 and the label reads 12.
            mProgressStatus +=10;
            mProgresstime--;
            txtprogress.setText(""+mProgresstime);
            mProgress.setProgress(mProgressStatus);
        }
        @Override
        public void onFinish()
        {
            // The timer has already expired here, so the player is sent to GameOver with the score
            // and the reason "Time's Up!!". LEVEL carries this activity's fully qualified class
            // name.
            mProgresstime=20;
            timer.cancel();
            navIntent=new Intent(Hard.this, GameOver.class);
            navIntent.putExtra("SCORE_val", "" + score);
            navIntent.putExtra("LEVEL", "in.quabemex.www.mathgames.Hard");
            navIntent.putExtra("HOW", "Time's Up!!");
            startActivity(navIntent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            // Finishing keeps this question from staying on the back stack under GameOver.
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard);

        // A launch that carries any extras begins a new run, so the score, the difficulty counters
        // and the progress are cleared. The restart from ans passes no extras, so getExtras()
        // returns null there and the totals carry over.
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            score=0;
            q1=0;q2=0;q3=0;q4=0;
            mProgressStatus=0;
        }

        mProgress = (ProgressBar) findViewById(R.id.circularProgressbar);
        txtprogress=(TextView) findViewById(R.id.tv);

        // Shows the score carried from earlier questions in this run. Reading it back from the
        // view leaves score at the same value.
        TextView scoretxt=(TextView)findViewById(R.id.scoretxt);
        scoretxt.setText(""+score);
        score=Integer.parseInt(scoretxt.getText().toString());

        TextView question=(TextView)findViewById(R.id.questiontxt);
        String tb1,tb2,tb3,tb4,tb5,tb6,tb7,tb8,tb9;

        // The interstitial is requested now so that it may already be loaded when onBackPressed
        // checks isLoaded(). If it is not ready by then, back goes straight to MainActivity.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestin = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestin);

        Button b1=(Button)findViewById(R.id.optionbtn1);
        Button b2=(Button)findViewById(R.id.optionbtn2);
        Button b3=(Button)findViewById(R.id.optionbtn3);
        Button b4=(Button)findViewById(R.id.optionbtn4);
        // onStart zeroes this again before the timer starts, so the value set here only matters
        // until then.
        mProgressStatus=0;
        tb2="";tb4="";tb6="";
        // op1, op2 and op3 each pick an operator: 0 is +, 1 is -, 2 is *, 3 is /.
        int num1=0,num2=0,num3=0,num4=0,op1=0,op2=0,op3=0;
        tb8="=";
        tb9="?";

        // answers[0] holds the true result and answers[1] to answers[3] hold distractors. The
        // shuffle further down decides which button shows each one.
        int []answers=new int[4];
        Random r1=new Random();
                // The q counters widen each operand's range as the run goes on. Below 5 it is
                // 0..9, from 5 to 14 it is 0..2q-1 (q1=7 gives 0..13), and from 15 on it is 0..32.
                if(q1<5)
                    num1=Math.abs(r1.nextInt())%10;
                else if(q1>=5 && q1<15){
                    // In this band, 2*q1 ranges from 10 to 28, so the modulus is never zero.
                    num1=Math.abs(r1.nextInt())%(2*q1);
                }
                else
                    num1=Math.abs(r1.nextInt())%33;
                // num2 uses 8 as its threshold instead of 5. Below 8 it is 0..9, from 8 to 14 it
                // is 0..2q2-1, and from 15 on it is 0..32.
                if(q2<8)
                    num2=Math.abs(r1.nextInt())%10;
                else if(q2>=8 && q2<15){
                    num2=Math.abs(r1.nextInt())%(2*q2);
                }
                else
                        num2 = Math.abs(r1.nextInt()) % 33;
                // num3 and num4 follow the same bands as num1, with the threshold at 5.
                if(q3<5)
                    num3=Math.abs(r1.nextInt())%10;
                else if(q3>=5 && q3<15){
                    num3=Math.abs(r1.nextInt())%(2*q3);
                }
                else
                    num3=Math.abs(r1.nextInt())%33;
                if(q4<5)
                    num4=Math.abs(r1.nextInt())%10;
                else if(q4>=5 && q4<15){
                    num4=Math.abs(r1.nextInt())%(2*q4);
                }
                else
                    num4=Math.abs(r1.nextInt())%33;
                // This generator picks the operators, replaces zero divisors and supplies the
                // shift amounts for the duplicate-removal loop below.
                Random opRandom=new Random();
                op1=Math.abs(opRandom.nextInt())%4;
                switch(op1){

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
                        // The divisor is redrawn from 0 to 9 until it is nonzero, and the dividend
                        // is then replaced by its product with the divisor so the division comes
                        // out exact. For example, num1=6 and num2=4 are shown as 24 / 4, whose
                        // quotient is the original 6.
                        while(num2==0)//divisible numbers
                            num2=Math.abs(opRandom.nextInt())%10;
                        // res is overwritten later by res=answers[0] in every case of the caseval
                        // switch.
                        res=num1;
                        num1=num1*num2;
                        tb2="/";
                    break;
                }
                // When op1 is a division, op2 is limited to 0 to 2. A second division would
                // replace num2 after num1 has been built as num1*num2, and the quotient would then
                // no longer be exact.
                if(op1==3)
                    op2=Math.abs(opRandom.nextInt())%3;
                else
                    op2=Math.abs(opRandom.nextInt())%4;
                switch(op2){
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
                        while(num3==0)//divisible numbers
                            num3=Math.abs(opRandom.nextInt())%10;
                        // num2 becomes a multiple of num3, from 0 to 9 times it, so num2/num3 is a
                        // whole number. For example, num3=3 with a factor of 7 gives 21 / 3.
                        num2=num3*(Math.abs(opRandom.nextInt())%10);
                        tb4="/";
                    break;
                }
                // The same rule as above applies here. After a division in the second slot, op3 is
                // kept to 0 to 2 so that num3 is not rebuilt after num2 was made a multiple of it.
                if(op2==3)
                    op3=Math.abs(opRandom.nextInt())%3;
                else
                    op3=Math.abs(opRandom.nextInt())%4;
                switch(op3){
                    case 0:
                            tb6="+";
                    break;
                    case 1:
                            tb6="-";
                    break;
                    case 2:
                            tb6="*";
                    break;
                    case 3:
                        while(num4==0)//divisible numbers
                            num4=Math.abs(opRandom.nextInt())%10;
                        // num3 becomes a multiple of num4, which is now nonzero, so num3/num4
                        // divides exactly.
                        num3=num4*(Math.abs(opRandom.nextInt())%10);
                        tb6="/";
                    break;
                }
                // The text tokens are taken only after every division has adjusted its operands,
                // so the display matches the values used in the answers.
                tb1=""+num1;tb3=""+num2;tb5=""+num3;tb7=""+num4;
                // Joins the three operator codes into a key. For example, op1=2, op2=1, op3=3
                // gives "213". Both division limits leave 57 reachable keys, and the switch below
                // has a case for each of them.
                String caseval = ""+op1+op2+op3;

                // Each answers[0] is written in the same order as the display, so Java's
                // precedence applies: * and / come before + and -, and both work left to right
                // with integer division. For example, with key "130", num1=7, num2=12, num3=4 and
                // num4=2, the display is 7 - 12 / 4 + 2 and the answer is 7-3+2=6.
                switch(caseval){

                        case "000":
                        answers[0]=num1+num2+num3+num4;
                        answers[1]=num1-1+num2+num3+num4;
                        answers[2]=num2-2+num1+num3+num4;
                        answers[3]=num1+num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "001":
                        answers[0]=num1+num2+num3-num4;
                        answers[1]=num1-1+num2+num3-num4;
                        answers[2]=num2-2+num1+num3-num4;
                        answers[3]=num1+num2+num3+1-num4;
                        res=answers[0];
                        break;
                        case "002":
                        answers[0]=num1+num2+num3*num4;
                        answers[1]=num1-1+num2+num3*num4;
                        answers[2]=num2-2+num1+num3*num4;
                        answers[3]=num1+num2+num3+num4*1;
                        res=answers[0];
                        break;
                        case "003":
                        answers[0]=num1+num2+num3/num4;
                        answers[1]=num1-1+num2+num3/num4;
                        answers[2]=num2-2+num1+num3/num4;
                        answers[3]=num1+num2+1+num3/num4;
                        res=answers[0];
                        break;
                        case "010":
                        answers[0]=num1+num2-num3+num4;
                        answers[1]=num1-1+num2-num3+num4;
                        answers[2]=num2-2+num1-num3+num4;
                        answers[3]=num1+1-num2-num3+num4;
                        res=answers[0];
                        break;
                        case "011":
                        answers[0]=num1+num2-num3-num4;
                        answers[1]=num1-1+num2-num3-num4;
                        answers[2]=num2-2+num1-num3-num4;
                        answers[3]=num1+1-num2-num3-num4;
                        res=answers[0];
                        break;
                        case "012":
                        answers[0]=num1+num2-num3*num4;
                        answers[1]=num1-1+num2-num3*num4;
                        answers[2]=num2-2+num1-num3*num4;
                        answers[3]=num1+1-num2-num3*num4;
                        res=answers[0];
                        break;
                        case "013":
                        answers[0]=num1+num2-num3/num4;
                        answers[1]=num1-1+num2-num3/num4;
                        answers[2]=num2-2+num1-num3/num4;
                        answers[3]=num1+1-num2-num3/num4;
                        res=answers[0];
                        break;
                        case "020":
                        answers[0]=num2*num3+num1+num4;
                        answers[1]=(num1-1)*num2+num3+num4;
                        answers[2]=(num2-2)*num3+num1+num4;
                        answers[3]=(num1+1)*num2*num3+num4;
                        res=answers[0];
                        break;
                        case "021":
                        answers[0]=num2*num3+num1-num4;
                        answers[1]=(num1-1)*num2+num3-num4;
                        answers[2]=(num2-2)*num3+num1-num4;
                        answers[3]=(num1+1)*num2*num3-num4;
                        res=answers[0];
                        break;
                        case "022":
                        answers[0]=num2*num3*num4+num1;
                        answers[1]=(num1-1)*num2+num3*num4;
                        answers[2]=(num2-2)*num3*num4+num1;
                        answers[3]=(num1+1)*num2*num3*num4;
                        res=answers[0];
                        break;
                        case "023":
                        answers[0]=num2*num3/num4+num1;
                        answers[1]=(num1-1)*num2+num3/num4;
                        answers[2]=(num2-2)*num3/num4+num1;
                        answers[3]=(num1+1)*num2*num3/num4;
                        res=answers[0];
                        break;
                        case "030":
                        answers[0]=num2/num3+num1+num4;
                        answers[1]=num2/num3+num1-num4;
                        answers[2]=num1-num2/num3+num4;
                        answers[3]=num1+2+num2/num3-num4;
                        res=answers[0];
                        break;
                        case "031":
                        answers[0]=num2/num3+num1-num4;
                        answers[1]=num2/num3+num1+num4;
                        answers[2]=num1-num2/num3-num4;
                        answers[3]=num1+2+num2/num3+num4;
                        res=answers[0];
                        break;
                        case "032":
                        answers[0]=num2/num3*num4+num1;
                        answers[1]=num2/num3+num1-num4;
                        answers[2]=num1-num2/num3+num4;
                        answers[3]=num1+2+num2/num3*num4;
                        res=answers[0];
                        break;
                        case "100":
                        answers[0]=num1-num2+num3+num4;
                        answers[1]=num1-1-num2+num3+num4;
                        answers[2]=num1-(num2-2)+num3+num4;
                        answers[3]=num1-num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "101":
                        answers[0]=num1-num2+num3-num4;
                        answers[1]=num1-1-num2+num3+num4;
                        answers[2]=num1-(num2-2)+num3-num4;
                        answers[3]=num1-num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "102":
                        answers[0]=num1-num2+num3*num4;
                        answers[1]=num1-1-num2+num3+num4;
                        answers[2]=num1-(num2-2)+num3*num4;
                        answers[3]=num1-num2+num3+num4*1;
                        res=answers[0];
                        break;
                        case "103":
                        answers[0]=num1-num2+num3/num4;
                        answers[1]=num1-1-num2+num3/num4;
                        answers[2]=num1-(num2-2)+num3+num4;
                        answers[3]=num1-num2+num3+1/num4;
                        res=answers[0];
                        break;
                        case "110":
                        answers[0]=num1-num2-num3+num4;
                        answers[1]=num1-1-num2-num3+num4;
                        answers[2]=num1-(num2-2)-num3+num4;
                        answers[3]=num1+1+num2-num3+num4;
                        res=answers[0];
                        break;
                        case "111":
                        answers[0]=num1-num2-num3-num4;
                        answers[1]=num1-1-num2-num3+num4;
                        answers[2]=num1-(num2-2)-num3-num4;
                        answers[3]=num1+1+num2-num3+num4;
                        res=answers[0];
                        break;
                        case "112":
                        answers[0]=num1-num2-num3*num4;
                        answers[1]=num1-1-num2-num3*num4;
                        answers[2]=num1-(num2-2)-num3+num4;
                        answers[3]=num1+1+num2-num3-num4;
                        res=answers[0];
                        break;
                        case "113":
                        answers[0]=num1-num2-num3/num4;
                        answers[1]=num1-1-num2-num3+num4;
                        answers[2]=num1-(num2-2)-num3/num4;
                        answers[3]=num1+1+num2-num3*num4;
                        res=answers[0];
                        break;
                        case "120":
                        answers[0]=num1-num2*num3+num4;
                        answers[1]=num1-1-num2*num3+num4;
                        answers[2]=num1-(num2-2)*num3+num4;
                        answers[3]=(num1+1)*num2-num3+num4;
                        res=answers[0];
                        break;
                        case "121":
                        answers[0]=num1-num2*num3-num4;
                        answers[1]=num1-1-num2*num3+num4;
                        answers[2]=num1-(num2-2)*num3-num4;
                        answers[3]=(num1+1)*num2-num3+num4;
                        res=answers[0];
                        break;
                        case "122":
                        answers[0]=num1-num2*num3*num4;
                        answers[1]=num1-1-num2*num3+num4;
                        answers[2]=num1-(num2-2)*num3-num4;
                        answers[3]=(num1+1)*num2-num3+num4;
                        res=answers[0];
                        break;
                        case "123":
                        answers[0]=num1-num2*num3/num4;
                        answers[1]=num1-1-num2*num3+num4;
                        answers[2]=num1-(num2-2)*num3-num4;
                        answers[3]=(num1+1)*num2-num3/num4;
                        res=answers[0];
                        break;
                        case "130":
                        answers[0]=num1-num2/num3+num4;
                        answers[1]=num2/num3+num1+num4;
                        answers[2]=num1*num2/num3+num4;
                        answers[3]=num1-num2-2+num3+num4;
                        res=answers[0];
                        break;
                        case "131":
                        answers[0]=num1-num2/num3-num4;
                        answers[1]=num2/num3+num1+num4;
                        answers[2]=num1*num2/num3+num4;
                        answers[3]=num1-num2-2+num3+num4;
                        res=answers[0];
                        break;
                        case "132":
                        answers[0]=num1-num2/num3*num4;
                        answers[1]=num2/num3+num1+num4;
                        answers[2]=num1*num2/num3*num4;
                        answers[3]=num1-num2/num3+num4;
                        res=answers[0];
                        break;
                        case "200":
                        answers[0]=num1*num2+num3+num4;
                        answers[1]=(num1-1)*num2+num3+num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1*num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "201":
                        answers[0]=num1*num2+num3-num4;
                        answers[1]=(num1-1)*num2+num3-num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1*num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "202":
                        answers[0]=num1*num2+num3*num4;
                        answers[1]=(num1-1)*num2+num3+num4;
                        answers[2]=(num2-2)*num1-num3*num4;
                        answers[3]=num1*num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "203":
                        answers[0]=num1*num2+num3/num4;
                        answers[1]=(num1-1)*num2+num3/num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1*num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "210":
                        answers[0]=num1*num2-num3+num4;
                        answers[1]=(num1-1)*num2-num3+num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1+1+num2*num3+num4;
                        res=answers[0];
                        break;
                        case "211":
                        answers[0]=num1*num2-num3-num4;
                        answers[1]=(num1-1)*num2-num3+num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1+1+num2*num3-num4;
                        res=answers[0];
                        break;
                        case "212":
                        answers[0]=num1*num2-num3*num4;
                        answers[1]=(num1-1)*num2-num3+num4;
                        answers[2]=(num2-2)*num1-num3+num4;
                        answers[3]=num1+1+num2*num3*num4;
                        res=answers[0];
                        break;
                        case "213":
                        answers[0]=num1*num2-num3/num4;
                        answers[1]=(num1-1)*num2-num3+num4;
                        answers[2]=(num2-2)*num1-num3/num4;
                        answers[3]=num1+1+num2*num3+num4;
                        res=answers[0];
                        break;
                        case "220":
                        answers[0]=num1*num2*num3+num4;
                        answers[1]=(num1-1)*num2*num3+num4;
                        answers[2]=(num2-2)*num1*num3+num4;
                        answers[3]=(num1+1)*num2*num3+num4;
                        res=answers[0];
                        break;
                        case "221":
                        answers[0]=num1*num2*num3-num4;
                        answers[1]=(num1-1)*num2*num3-num4;
                        answers[2]=(num2-2)*num1*num3+num4;
                        answers[3]=(num1+1)*num2*num3+num4;
                        res=answers[0];
                        break;
                        case "222":
                        answers[0]=num1*num2*num3*num4;
                        answers[1]=(num1-1)*num2*num3+num4;
                        answers[2]=(num2-2)*num1*num3*num4;
                        answers[3]=(num1+1)*num2*num3+num4;
                        res=answers[0];
                        break;
                        case "223":
                        answers[0]=num1*num2*num3/num4;
                        answers[1]=(num1-1)*num2*num3+num4;
                        answers[2]=(num2-2)*num1*num3/num4;
                        answers[3]=(num1+1)*num2*num3+num4;
                        res=answers[0];
                        break;
                        case "230":
                        answers[0]=num1*num2/num3+num4;
                        answers[1]=num2*1/num3+num1+num4;
                        answers[2]=num1-num2*1/num3+num4;
                        answers[3]=num1-num2/num3+num4;
                        res=answers[0];
                        break;
                        case "231":
                        answers[0]=num1*num2/num3-num4;
                        answers[1]=num2*1/num3+num1-num4;
                        answers[2]=num1-num2*1/num3+num4;
                        answers[3]=num1-num2/num3+num4;
                        res=answers[0];
                        break;
                        case "232":
                        answers[0]=num1*num2/num3*num4;
                        answers[1]=num2*1/num3+num1+num4;
                        answers[2]=num1-num2*1/num3-num4;
                        answers[3]=num1-num2/num3*num4;
                        res=answers[0];
                        break;
                        case "300":
                        answers[0]=num1/num2+num3+num4;
                        answers[1]=num1/num2*num3+num4;
                        answers[2]=num1/num2-2+num3+num4;
                        answers[3]=num1/num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "301":
                        answers[0]=num1/num2+num3-num4;
                        answers[1]=num1/num2*num3-num4;
                        answers[2]=num1/num2-2+num3+num4;
                        answers[3]=num1/num2+num3+1-num4;
                        res=answers[0];
                        break;
                        case "302":
                        answers[0]=num1/num2+num3*num4;
                        answers[1]=num1/num2*num3+num4;
                        answers[2]=num1/num2-2+num3*num4;
                        answers[3]=num1/num2+num3+1+num4;
                        res=answers[0];
                        break;
                        case "303":
                        answers[0]=num1/num2+num3/num4;
                        answers[1]=num1/num2*num3/num4;
                        answers[2]=num1/num2-num3/num4;
                        answers[3]=num1/num2+num3/num4+1;
                        res=answers[0];
                        break;
                        case "310":
                        answers[0]=num1/num2-num3+num4;
                        answers[1]=num1/num2-1-num3+num4;
                        answers[2]=num1/num2-2+num3+num4;
                        answers[3]=(num1*2)/num2-num3+num4;
                        res=answers[0];
                        break;
                        case "311":
                        answers[0]=num1/num2-num3-num4;
                        answers[1]=num1/num2-1-num3-num4;
                        answers[2]=num1/num2-2+num3-num4;
                        answers[3]=(num1*2)/num2-num3-num4;
                        res=answers[0];
                        break;
                        case "312":
                        answers[0]=num1/num2-num3*num4;
                        answers[1]=num1/num2-1-num3+num4;
                        answers[2]=num1/num2-2+num3*num4;
                        answers[3]=(num1*2)/num2-num3+num4;
                        res=answers[0];
                        break;
                        case "313":
                        answers[0]=num1/num2-num3/num4;
                        answers[1]=num1/num2-1-num3+num4;
                        answers[2]=num1/num2-2+num3/num4;
                        answers[3]=(num1*2)/num2-num3/num4;
                        res=answers[0];
                        break;
                        case "320":
                        answers[0]=num1/num2*num3+num4;
                        answers[1]=(num1/num2)*num3*2+num4;
                        answers[2]=num1/num2-num3*2+num4;
                        answers[3]=(num1*2)/num2-num3+num4;
                        res=answers[0];
                        break;
                        case "321":
                        answers[0]=num1/num2*num3-num4;
                        answers[1]=(num1/num2)*num3*2-num4;
                        answers[2]=num1/num2-num3*2-num4;
                        answers[3]=(num1*2)/num2-num3-num4;
                        res=answers[0];
                        break;
                        case "322":
                        answers[0]=num1/num2*num3*num4;
                        answers[1]=(num1/num2)*num3*2*num4;
                        answers[2]=num1/num2-num3*2*num4;
                        answers[3]=(num1*2)/num2-num3+num4;
                        res=answers[0];
                        break;
                        case "323":
                        answers[0]=num1/num2*num3/num4;
                        answers[1]=(num1/num2)*num3*2+num4;
                        answers[2]=num1/num2-num3*2/num4;
                        answers[3]=(num1*2)/num2-num3/num4;
                        res=answers[0];
                        break;
                }
                int nr,bop1=0,bop2=0,bop3=0,bop4=0;
                // Shuffling the indices 0 to 3 puts the correct answer, answers[0], on a random
                // button each round.
                ArrayList<Integer> numbers = new ArrayList<>(Arrays.asList(0, 1, 2 ,3 ));
                Collections.shuffle(numbers);

                    bop1 = answers[numbers.get(0)];
                    bop2 = answers[numbers.get(1)];
                    bop3 = answers[numbers.get(2)];
                    bop4 = answers[numbers.get(3)];

                // shift duplicate options until all four buttons differ
                while(true){
                    // Each shift adds 1 to 4 to the earlier member of a duplicate pair. The later
                    // member keeps the value, so the correct answer stays on some button. For
                    // example, 5,5,7,9 with nr=2 becomes 7,5,7,9, which still clashes, and a
                    // further nr=3 gives 10,5,7,9.
                    nr = Math.abs(opRandom.nextInt())%5;
                    if(nr==0)
                        continue;
                    else if((bop1==bop2) || (bop1==bop3)||(bop1==bop4))
                        bop1+=nr;
                    else if(bop2==bop3 || bop2==bop4)
                        bop2+=nr;
                    else if(bop3==bop4)
                        bop3+=nr;
                    else{
                        // The buttons are only filled in once all four values differ, so a tap in
                        // ans can match at most one button.
                        b1.setText(""+bop1);
                        b2.setText(""+bop2);
                        b3.setText(""+bop3);
                        b4.setText(""+bop4);
                        break;
                    }

                }


            // The expression is shown as nine tokens separated by two spaces each, for example 24
            // /  4  +  3  *  2  =  ?.
            question.setText(tb1+"  "+tb2+"  "+tb3+"  "+tb4+"  "+tb5+"  "+tb6+"  "+tb7+"  "+tb8+"  "+tb9);


    }
    @Override
    public void onStart(){
        super.onStart();

        // The timer starts over on every onStart, with mProgresstime back at 20, so coming back to
        // a question leaves only one timer ticking.
        timer.cancel();
        mProgressStatus=0;
        mProgresstime=20;
        // The timer is started only after the counters are reset, so its first tick moves the bar
        // from zero.
        timer.start();
    }
    /**
     * Click handler for the four option buttons. It stops the countdown first so that onFinish
     * cannot send the player to GameOver while this handler is moving on.
     */
    public void ans(View v){
        Button b = (Button) v;
        String buttonText = b.getText().toString();
        timer.cancel();
        Animation animScale=AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        v.startAnimation(animScale);
                // Each button's text was set from an int, so parseInt reads back the exact value
                // shown.
                if (res == Integer.parseInt(buttonText)) {
                    // A faster answer earns more points. An answer after 3 ticks gives
                    // (200-30)/5=34, and an answer before the first tick gives 40.
                    score = score + (200 - mProgressStatus) / 5;
                    // Raising all four counters widens the operand ranges for the next question,
                    // once they pass 5 (or 8 for num2).
                    q1++;q2++;q3++;q4++;
                    // The intent carries no extras, so the new instance's onCreate keeps the
                    // static score and counters.
                    Intent navIntent = new Intent(Hard.this,Hard.class);
                    startActivity(navIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
                else{
                    // A wrong tap ends the run the same way a timeout does, but with "Wrong
                    // Answer!!" as the reason.
                    Intent navIntent=new Intent(Hard.this, GameOver.class);
                    navIntent.putExtra("SCORE_val", "" + score);
                    navIntent.putExtra("LEVEL", "in.quabemex.www.mathgames.Hard");
                    navIntent.putExtra("HOW", "Wrong Answer!!");
                    startActivity(navIntent);
                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    finish();
                }
    }
    /**
     * Leaving by back stops the countdown and clears the static run state, so the next run begins
     * at zero. The screen goes to MainActivity directly when no ad has loaded, and otherwise after
     * the ad is dismissed.
     */
    @Override
    public void onBackPressed(){
        timer.cancel();
        score=0;
        q1=0;q2=0;q3=0;q4=0;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            navIntent = new Intent(Hard.this, MainActivity.class);
            startActivity(navIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // Once the shown interstitial is closed, this listener opens MainActivity and finishes
        // this screen, the same way as the no-ad branch.
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdClosed() {
                                              navIntent = new Intent(Hard.this, MainActivity.class);
                                              startActivity(navIntent);
                                              overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                              finish();
                                          }
                                      });
           }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button goes through onBackPressed, so it also clears the score and
        // may show the ad.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }
    @Override
    public void onDestroy(){
        // Cancelling here stops a running countdown from later calling onFinish and opening
        // GameOver after this screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
