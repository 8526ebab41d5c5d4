/*
 * The frame ids, the current index and the loaded drawable are the state everything here shares.
 * showFrame moves the index and loads the drawable, the nextFrame runnable advances it by one each
 * second, and onDraw paints whatever drawable was loaded last. Frames must be set with
 * setActionPoseResIds before start has anything to advance; until then each tick returns early in
 * showFrame but still reschedules itself.
 */
package pedometer.step.stepcounter.steptracker.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Shows the frame drawables of one exercise pose, either looping on its own (start/stop) or one
 * frame at a time under the caller's timer (showFrame). Each frame is drawn scaled to fit the
 * view, centred, keeping its aspect ratio.
 */
public class ActionView extends View {

    // One frame a second, the pace of one timer tick on the exercise screens.
    private static final long FRAME_INTERVAL_MS = 1000L;

    /**
     * Null or empty means there is nothing to show, and showFrame then changes nothing.
     */
    private int[] poseResIds;
    /**
     * Kept within the frame ids by the modulo in showFrame.
     */
    private int frameIndex;
    private Drawable frame;

    // View.postDelayed holds the loop while the view is detached and resumes it on attach.
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame(frameIndex + 1);
            // Reposting itself is what makes the loop; it keeps running until stop or release
            // removes it.
            postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the frames and shows the first one. A running loop goes on with the new frames.
     */
    public void setActionPoseResIds(int[] poseResIds) {
        this.poseResIds = poseResIds;
        showFrame(0);
    }

    /**
     * Shows frame index modulo the number of frames, so a rising count cycles through them.
     */
    public void showFrame(int index) {
        if (poseResIds == null || poseResIds.length == 0) return;
        // With three frames, index 7 shows frame 1, and the loop's next index 3 wraps back to 0.
        frameIndex = index % poseResIds.length;
        // The drawable is looked up again for every frame rather than kept from an earlier pass.
        frame = ContextCompat.getDrawable(getContext(), poseResIds[frameIndex]);
        invalidate();
    }

    /**
     * Loops the frames from the one shown. Calling it again restarts the loop rather than adding
     * a second one.
     */
    public void start() {
        removeCallbacks(nextFrame);
        // The first step comes one interval later, so the frame already shown stays up for a full
        // second.
        postDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    /**
     * Stops the loop and keeps the frame shown.
     */
    public void stop() {
        removeCallbacks(nextFrame);
    }

    /**
     * Stops the loop and drops the frames, for a view that is going away.
     */
    public void release() {
        stop();
        poseResIds = null;
        frame = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) return;
        // The drawing area is the view size minus its padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int frameWidth = frame.getIntrinsicWidth();
        int frameHeight = frame.getIntrinsicHeight();
        if (frameWidth <= 0 || frameHeight <= 0) {
            // A drawable without a size (a plain colour) fills the view.
            frameWidth = width;
            frameHeight = height;
        }
        // For a 200 by 100 area and a 50 by 50 frame, the scale is min(4, 2) = 2, so the frame is
        // drawn 100 by 100 at left 50, top 0 inside the padding.
        float scale = Math.min(width / (float) frameWidth, height / (float) frameHeight);
        int drawWidth = Math.round(frameWidth * scale);
        int drawHeight = Math.round(frameHeight * scale);
        int left = getPaddingLeft() + (width - drawWidth) / 2;
        int top = getPaddingTop() + (height - drawHeight) / 2;
        frame.setBounds(left, top, left + drawWidth, top + drawHeight);
        frame.draw(canvas);
    }
}
