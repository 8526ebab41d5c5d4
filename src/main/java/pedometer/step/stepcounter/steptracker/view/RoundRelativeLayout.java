/*
 * A RelativeLayout whose drawing, children included, is clipped to rounded corners by a
 * RoundCornerHelper, which it feeds its size changes and its normal draw.
 */
package pedometer.step.stepcounter.steptracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout implements RoundCornerHelper.DrawCallback {

    private RoundCornerHelper helper;
    
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    private void initHelper() {
        helper = new RoundCornerHelper(this);
    }
    
    @Override
    public void drawContent(Canvas canvas) {
        // Calls the superclass draw, since calling this class's draw would route back into the
        // helper and recurse.
        super.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        helper.drawRounded(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper rebuilds its mask for the new size.
        helper.onSizeChanged(w, h, oldw, oldh);
    }
    
    public void setRoundRadius(float radius) {
        helper.setRadius(radius);
    }
}
