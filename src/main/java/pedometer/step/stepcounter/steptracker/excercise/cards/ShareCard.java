/*
 * Card whose inflated view acts as a single share button. A click posts the shared ShareEvent on
 * the default EventBus and leaves the sharing to whichever subscriber is registered, such as
 * FinishFragment.
 */
package pedometer.step.stepcounter.steptracker.excercise.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.excercise.events.ShareEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class ShareCard extends Card {
    private void postShareEvent() {
        EventBus.getDefault().post(ShareEvent.instance);
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.exercise_finish_share_card, container, false);
    }
    @Override
    public void bindView(View view) {
        // The listener sits on the root view, so a tap anywhere on the card shares.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postShareEvent();
            }
        });
    }
}
