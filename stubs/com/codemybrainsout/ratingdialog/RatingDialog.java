// Stand-in for the rating prompt library (no registry here serves it), written from its caller in
// MainActivity: show() counts the app's starts and shows the prompt at the session-th one. A
// rating at or above the threshold opens the store page; a lower one asks for feedback, which
// Submit hands to the form listener.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Keeps a start count in private preferences that show() raises by one on every call and never
 * resets, so the prompt appears only on the call where the count equals session (the third with
 * session 3), and later calls find a larger count. Threshold defaults to 0, so unless it is set,
 * any rating change opens the store link; Submit turns blank feedback away with an error.
 */
public class RatingDialog extends Dialog implements RatingBar.OnRatingBarChangeListener,
        View.OnClickListener {
    private static final String PREFERENCES = "RatingDialog";
    private static final String STARTS = "starts";
    private final Builder builder;
    private final EditText feedback;
    private final Button submit;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        RatingBar ratingBar = new RatingBar(builder.context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(this);
        feedback = new EditText(builder.context);
        feedback.setHint("How can we make it better?");
        feedback.setVisibility(View.GONE);
        submit = new Button(builder.context);
        submit.setText("Submit");
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(feedback);
        layout.addView(submit);
        setTitle("Rate this app");
        setContentView(layout);
    }

    @Override
    public void show() {
        SharedPreferences preferences =
                getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int starts = preferences.getInt(STARTS, 0) + 1;
        preferences.edit().putInt(STARTS, starts).apply();
        if (starts == builder.session) {
            super.show();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating >= builder.threshold) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            dismiss();
        } else {
            feedback.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        String text = feedback.getText().toString().trim();
        if (text.isEmpty()) {
            feedback.setError("Please write your feedback");
            return;
        }
        if (builder.formListener != null) {
            builder.formListener.onFormSubmitted(text);
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private int threshold;
        private int session = 1;
        private String playstoreUrl;
        private RatingDialogFormListener formListener;

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
            this.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
