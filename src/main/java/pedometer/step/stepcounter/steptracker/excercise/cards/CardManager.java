/*
 * Picks the set of cards for one container and shows them. The set is chosen once, in the
 * constructor: a share card and a spacer when AppUtils.isInstalledMoreThanDays(3) is true,
 * otherwise a feedback card and a spacer. show inflates each card and appends its view. bindCards
 * must come after show, because it hands each card the view that inflation stored.
 */
package pedometer.step.stepcounter.steptracker.excercise.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pedometer.step.stepcounter.steptracker.base.AppUtils;

public class CardManager {
    private final ViewGroup container;
    private final ArrayList<Card> cards;

    public CardManager(ViewGroup container) {
        this.container = container;
        cards = new ArrayList<>();
        buildCards();
    }

    private void addViewsTo(ViewGroup container) {
        for (Card card : cards) {
            final View cardView = card.getView();
            // A card whose createView returned null is skipped rather than added.
            if (cardView == null) {
                continue;
            }
            container.addView(cardView);
        }
    }

    private void inflateCards(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Card card : cards) {
            // The container serves only as the layout parent here. The cards shown inflate with
            // attachToRoot false or build a bare View, so addViewsTo does the attaching.
            card.inflate(inflater, container);
        }
    }

    private void buildCards() {
        if (AppUtils.isInstalledMoreThanDays(3)) {
            buildShareCards();
        } else {
             buildFeedbackCards();
        }
    }

    private void buildFeedbackCards() {
        FeedbackCard feedback = new FeedbackCard();
        SpacerCard spacer1 = new SpacerCard();
        cards.add(feedback);
        cards.add(spacer1);
    }

    private void buildShareCards() {
        ShareCard share = new ShareCard();
        SpacerCard spacer = new SpacerCard();
        cards.add(share);
        cards.add(spacer);
    }

    public void show(Context context) {
        inflateCards(context, container);
        addViewsTo(container);
    }

    public void bindCards() {
        for (Card card : cards) {
            card.bindView(card.getView());
        }
    }
}
