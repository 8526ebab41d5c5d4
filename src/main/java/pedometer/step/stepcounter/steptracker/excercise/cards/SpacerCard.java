/*
 * Card that adds blank vertical space. createView builds a plain View the full width of its parent
 * and 16 dp tall instead of inflating a layout, and bindView has nothing to wire.
 */
package pedometer.step.stepcounter.steptracker.excercise.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.AppUtils;

public class SpacerCard extends Card {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The inflater and container are unused. The view is created on the StepApplication
        // context and sized only by its own LayoutParams.
        Context context = StepApplication.getAppContext();
        View spacer = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(16.0F));
        spacer.setLayoutParams(params);
        return spacer;
    }

    @Override
    public void bindView(View view) {

    }
}
