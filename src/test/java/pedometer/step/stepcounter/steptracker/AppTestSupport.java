/*
 * Prepares the Robolectric application for tests in one call and returns it.
 */
package pedometer.step.stepcounter.steptracker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;

/** The app as a user meets it after agreeing to the privacy terms, on a host whose media player plays any file. */
public final class AppTestSupport {

    public static StepApplication agreed() {
        // Every data source reports a 200 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        StepApplication app = (StepApplication) RuntimeEnvironment.getApplication();
        // The flag is saved before initAfterConsent runs.
        UserPrefs.getInstance(app).setAgreePrivacy(true);
        app.initAfterConsent();
        return app;
    }
}
