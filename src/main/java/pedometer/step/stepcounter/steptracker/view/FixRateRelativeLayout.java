/*
 * Lays out its children in a box whose sides keep a fixed ratio read from XML. With orientation 0
 * the height follows the measured width, with orientation 1 the width follows the height, and both
 * sides are then passed on to RelativeLayout as exact sizes.
 */
package pedometer.step.stepcounter.steptracker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import pedometer.step.stepcounter.steptracker.StyleableIds;

public class FixRateRelativeLayout extends RelativeLayout {

    /**
     * Width divided by height; it defaults to 1.0 when the attribute is absent.
     */
    private float ratio;
    private int fixOrientation;
    
    public FixRateRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }
    
    /**
     * Only 0 and 1 are accepted; any other value from XML throws while the view is inflated.
     */
    private void checkOrientation(int orientation) {
        if (orientation != 0 
                && orientation != 1) {
            throw new IllegalArgumentException("wrong fixOrientation");
        }
    }
 
    private void init(Context context, AttributeSet attrs) {
        // load from attrs
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);
            // Index 1 of StyleableIds.attrIds holds the ratio, and index 0 holds the orientation.
            ratio = a.getFloat(1, 1.0f);
            fixOrientation = a.getInt(0, 0);
            checkOrientation(fixOrientation);
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // orientation 0: height follows width, otherwise width follows height
        int width = 0;
        int height = 0;
        if (fixOrientation == 0) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 with ratio 1.5 gives height 200; the cast drops any fraction.
            height = (int)(width / ratio);
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int)(height * ratio);
        }
        // Both sides become EXACTLY specs, so the parent's mode for the derived side is ignored.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }
}
