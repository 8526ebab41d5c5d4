/*
 * Base for a card. inflate stores the view returned by createView, and CardManager later passes
 * that same view to bindView. getView returns null until inflate has run.
 */
package pedometer.step.stepcounter.steptracker.excercise.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Card {
    private View view;

    View inflate(LayoutInflater inflater, ViewGroup container) {
        view = createView(inflater, container);
        return view;
    }

    public View getView() {
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);
    public abstract void bindView(View view);
}
