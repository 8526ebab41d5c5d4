/*
 * Lets tests walk the app's screens as a user would: after a click, open takes the activity start
 * that click recorded, checks its class and passes it to show, which builds the activity and
 * drains the main looper. row lays a list out so that any row has a view, and text reads a
 * TextView by id.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps a user takes between the app's screens. */
public final class Screens {

    /** Opens the screen the app asked for last, which must be of the given type. */
    public static <T extends Activity> T open(Class<T> type) {
        // Removes one recorded start from Robolectric's list; with none left the intent is null
        // and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row shown at that position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without this measure and layout the list never binds rows, and the lookup below gives
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
