/*
 * Frame for the inline player, which a caller moves below the content's top and later removes.
 * Both methods work on the layout params and parent the frame already has.
 */
package pedometer.step.stepcounter.steptracker.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of layout video_popup: the frame that holds the inline player on top of the screen's
 * content. It is inflated against that content, so it has layout params from the start.
 */
public class VideoPopupLayout extends FrameLayout {

    public VideoPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the popup marginTop dp below the top of the screen's content (below its title bar).
     */
    public void setMarginTop(int marginTop) {
        // Needs margin-capable params, which FrameLayout's are; at density 2.75, 56 dp becomes 154
        // px.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = Math.round(marginTop * getResources().getDisplayMetrics().density);
        // Setting the params back makes the view lay out again with the new margin.
        setLayoutParams(params);
    }

    /**
     * Takes the popup, with the player controls it holds, off the screen.
     */
    public void removeFromScreen() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
