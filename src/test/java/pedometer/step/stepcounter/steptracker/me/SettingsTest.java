/*
 * Drives the settings screen through its list dialogs and checks two things: that the unit labels
 * and the weight tracker's figures follow each choice, and that the chosen language reaches
 * screens built afterwards, even after AppManager is initialised again as at a fresh start. The
 * singletons BodyMetrics and AppManager carry state between activities. Because of that shared
 * state, a tracker built before the unit change shows the new units without being rebuilt. The
 * `choose` helper is the single path for every pick: click a row, tap a list item, then drain the
 * main looper.
 */
package pedometer.step.stepcounter.steptracker.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerTest.text;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.language.AppManager;
import pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerActivity;
import pedometer.step.stepcounter.steptracker.workout.BodyMetrics;
import pedometer.steps.stepcounter.steptracker.R;

/** Units chosen in settings are kept and switch the weight tracker at once; the language (three offered) applies to screens opened later and outlives a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the settings row, taps item `item` in the newest AlertDialog's list, then idles the
     * main looper. The idle makes sure anything the choice queued on the main thread has run
     * before the caller asserts on labels.
     */
    static void choose(Activity settings, int row, int item) {
        settings.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unitAndLanguageChoicesAreKeptAndReachTheScreens() {
        BodyMetrics.getInstance().setHeight(175f);
        BodyMetrics.getInstance().setWeight(70f);
        Activity tracker = Robolectric.buildActivity(WeightTrackerActivity.class).setup().get();
        // Before any choice, 70 kg shows as pounds: 70 × 2.2046 ≈ 154.3, so the tracker starts out
        // in the imperial unit here.
        assertEquals("154.3 lb", text(tracker, R.id.personal_weight_str));
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Item 0 in each unit dialog is the metric unit, as the label checks below bear out.
        choose(settings, R.id.setting_weight, 0);
        choose(settings, R.id.setting_height, 0);
        choose(settings, R.id.setting_distance, 0);
        assertEquals("kg", text(settings, R.id.setting_weight_unit));
        assertEquals("cm", text(settings, R.id.setting_height_unit));
        assertEquals("km", text(settings, R.id.setting_distance_unit));
        // The tracker was built before the choices, yet it now reads 70.0 kg and 175.0 cm, so a
        // unit change reaches a screen that is already open.
        assertEquals("70.0 kg", text(tracker, R.id.personal_weight_str));
        assertEquals("175.0 cm", text(tracker, R.id.personal_height_str));

        assertEquals(3, AppManager.getInstance().getLanguageNames().length);
        // Item 2 of the three names is Deutsch, and the settings activity's own configuration
        // switches to the German locale at once.
        choose(settings, R.id.setting_language, 2);
        assertEquals("Deutsch", text(settings, R.id.setting_language_spec));
        assertEquals(Locale.GERMAN, settings.getResources().getConfiguration().getLocales().get(0));
        // Running init again reads the stored language back as a restart would, so German titles
        // on the later screen prove the choice outlived it.
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());  // as at the next start
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Zurück", text(about, R.id.title_bar_arrow));
        assertEquals("Über uns", text(about, R.id.title_bar_text));

        // Item 1 switches back to English, and a screen built after that shows the English title
        // again.
        choose(settings, R.id.setting_language, 1);
        Activity english = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Back", text(english, R.id.title_bar_arrow));
    }
}
