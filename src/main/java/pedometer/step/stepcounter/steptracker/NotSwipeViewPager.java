/*
 * A ViewPager whose touch paging can be switched off, and whose setCurrentItem(int) always jumps
 * without animation. When swipeEnabled is false, both touch hooks return false, so the pager
 * neither takes gestures from its children nor pages itself. Page changes made in code still work.
 */
package pedometer.step.stepcounter.steptracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotSwipeViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public NotSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child takes reach the pager here, which pages only while swiping is on.
        return swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Any one-argument call, including page changes from the tabs, skips the scroll animation.
        super.setCurrentItem(item,false);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.swipeEnabled = enableSwipe;
    }
}
