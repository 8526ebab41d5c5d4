/*
 * Clips a view's drawing to a rounded rectangle. The view implements DrawCallback, and its draw
 * calls drawRounded, which draws the content into an offscreen layer and then masks it with a
 * bitmap holding a filled rounded rectangle. onSizeChanged and setRadius rebuild that bitmap for
 * the current size and radius, and without a mask the content is drawn unclipped.
 */
package pedometer.step.stepcounter.steptracker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundCornerHelper {

    private DrawCallback target;
    /**
     * DST_IN keeps the content only where the mask is opaque, so the corners outside the rounded
     * rectangle become transparent.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint layerPaint = new Paint();
    private Paint maskPaint;
    private float cornerRadius;
    private Bitmap roundBitmap;
    
    public interface DrawCallback {
        public abstract void drawContent(Canvas canvas);
    }

    public RoundCornerHelper(DrawCallback target) {
        // The helper casts the target to View for size, resources and invalidation, so a non-View
        // target is rejected at once.
        if (View.class.isInstance(target) == false) {
            throw new IllegalArgumentException("view is not a View");
        }

        this.target = target;
        final View view = getView();
        // A ViewGroup that will not draw can have its draw skipped, which would bypass
        // drawRounded.
        view.setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xffffffff);
        // The default radius is 10 density-independent pixels, for example 20 px at a density of
        // 2.0.
        cornerRadius = view.getResources().getDisplayMetrics().density * 10;
    }

    private View getView() {
        return (View) target;
    }

    // create round corner mask for view
    private void updateRoundMask() {
        View view = getView();
        // Before the first layout the size is 0 and no bitmap can be made; any old mask is kept.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        // no radius, no round corner needed, and no old mask to clip with
        if (cornerRadius <= 0) {
            // Dropping the mask makes drawRounded fall back to plain drawing.
            roundBitmap = null;
            return;
        }

        // recycle old bitmap
        if (roundBitmap != null && roundBitmap.isRecycled() == false) {
            roundBitmap.recycle();
            roundBitmap = null;
        }

        // create new
        try {
            // bitmap must use ARGB_8888 to get alpha channel
            roundBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // If allocation fails, the error is only printed and roundBitmap stays null, because
            // the old one was already released, so drawing goes on unclipped.
            e.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // draw to bitmap
        if (roundBitmap != null) {
            // draw round corner mask into bitmap
            Canvas canvas = new Canvas(roundBitmap);
            RectF rectF = new RectF(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, maskPaint);
        }
    }

    public void drawRounded(Canvas canvas) {
        // draw round corner mask
        if (roundBitmap != null) {
            // The layer isolates the view's pixels, so the DST_IN pass clears only this content
            // and not what lies beneath it on the canvas.
            final View view = getView();
            // use save layer
            final int layer = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), layerPaint,
                    Canvas.ALL_SAVE_FLAG);

            target.drawContent(canvas);
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(roundBitmap, 0, 0, maskPaint);
            // Cleared again because updateRoundMask paints the mask with this same paint and needs
            // normal drawing.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        } else {
            target.drawContent(canvas);
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateRoundMask();
    }
    
    public void setRadius(float radius) {
        // An unchanged radius skips rebuilding the bitmap and redrawing the view.
        if (this.cornerRadius == radius) {
            return;
        }
        this.cornerRadius = radius;
        updateRoundMask();
        getView().invalidate();
    }
}
