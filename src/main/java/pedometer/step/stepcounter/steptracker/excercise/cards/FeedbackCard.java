/*
 * Card with two buttons: one opens FeedbackActivity, the other passes the context from
 * StepApplication.getAppContext to AppUtils.openAppStore. Both actions take their context from
 * StepApplication rather than from the hosting view.
 */
package pedometer.step.stepcounter.steptracker.excercise.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.steps.stepcounter.steptracker.R;

public class FeedbackCard extends Card {
    private void openFeedback() {
        Context context = StepApplication.getAppContext();
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openRating() {
        Context context = StepApplication.getAppContext();
        AppUtils.openAppStore(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.exercise_finish_rate_card, container, false);
    }

    @Override
    public void bindView(View view) {
        // Both ids must exist in exercise_finish_rate_card; otherwise findViewById returns null
        // and setOnClickListener throws.
        View btnFeedback = view.findViewById(R.id.rate_card_feedback);
        View btnRate = view.findViewById(R.id.rate_card_rate);

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRating();
            }
        });
    }
}
