/*
 * Checks the consent gate on the Robolectric application, whose `onCreate` has already run by the
 * time the test starts. First the splash's privacy dialog is refused: the splash closes, no
 * activity starts, consent stays false and no ad manager exists. Then consent is stored and
 * `onCreate` is called again by hand to act as a later start. The held-back setup must run, and
 * the backdated install time must survive.
 */
package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.base.TT.AdSplashActivity;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.steps.stepcounter.steptracker.R;

/** Nothing waiting for consent runs before the user agrees; the install time is written once. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void consentGateAndInstallTimeWrittenOnce() {
        StepApplication app = (StepApplication) RuntimeEnvironment.getApplication();
        // The application's creation wrote the install time even though consent has not been
        // given.
        assertTrue(Prefs.getGlobalPrefs().contains("first_install_millis"));
        assertNull(StepApplication.adManager);

        // Disagree closes the app and records nothing.
        Activity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.disagree_btn).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(privacy.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(UserPrefs.getInstance(app).isAgreePrivacy());
        assertNull(StepApplication.adManager);

        // A later start, once agreed, runs the held-back setup and keeps the first install time.
        long installed = System.currentTimeMillis() - 86_400_000L;
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", installed).commit();
        UserPrefs.getInstance(app).setAgreePrivacy(true);
        // Calling `onCreate` directly acts as a fresh process start with consent already on
        // record.
        app.onCreate();
        assertEquals(installed, Prefs.getGlobalPrefs().getLong("first_install_millis", 0));
        // With consent stored, the ad manager is created during start-up.
        assertNotNull(StepApplication.adManager);
    }
}
