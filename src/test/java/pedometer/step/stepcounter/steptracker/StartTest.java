/*
 * Follows a first launch as the user sees it, in native graphics mode so that views draw real
 * pixels into the screenshots. The privacy dialog's two links open the privacy and terms screens.
 * Agreeing stores consent, creates the ad manager, finishes the splash and records an intent for
 * MainActivity, which is built from that intent. A second splash launch must pass straight
 * through. A return to the foreground must open a splash over the app that closes without starting
 * anything.
 */
package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.base.TT.AdSplashActivity;
import pedometer.step.stepcounter.steptracker.me.PrivacyActivity;
import pedometer.step.stepcounter.steptracker.me.UserTermActivity;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * The start as a new user meets it: launcher, privacy consent, main screen; a second launch and a return to the
 * foreground. Writes target/screens/consent.png and target/screens/main.png (README "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launchAgreeAndLandOnMainScreen() throws Exception {
        // Sets up the lifecycle-process initializer by hand with this app's authority, so that
        // ProcessLifecycleOwner is initialized for the foreground check at the end.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "pedometer.steps.stepcounter.steptracker.lifecycle-process");
        StepApplication app = (StepApplication) RuntimeEnvironment.getApplication();
        ActivityController<AdSplashActivity> launcher = Robolectric.buildActivity(AdSplashActivity.class).setup();
        Activity splash = launcher.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Runs posted layout work so the dialog is fully drawn when it is captured.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(privacy.getWindow().getDecorView(), "consent");

        TextView tip = privacy.findViewById(R.id.privacy_tip);
        // The spans come back in text order: the first must open the privacy screen and the second
        // the terms screen, so the tip needs at least two links.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        links[0].onClick(tip);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tip);
        assertEquals(UserTermActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        privacy.findViewById(R.id.agree_btn).performClick();
        assertTrue(UserPrefs.getInstance(app).isAgreePrivacy());
        assertNotNull(StepApplication.adManager);
        assertTrue(splash.isFinishing());
        // Takes the finished splash through the rest of its lifecycle before MainActivity is built
        // from its recorded intent.
        launcher.pause().stop().destroy();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.main_pager_tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {app.getString(R.string.nav_steps), app.getString(R.string.workout_title),
                app.getString(R.string.personal_title)};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.custom_tab_title)).getText().toString());
            assertNotNull(((ImageView) tab.findViewById(R.id.custom_tab_icon)).getDrawable());
        }
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity.getWindow().getDecorView(), "main");

        // A second launch goes straight on to the main screen.
        ActivityController<AdSplashActivity> again = Robolectric.buildActivity(AdSplashActivity.class).setup();
        // Consent is already stored, so the splash finishes during its own setup.
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back in the foreground, the splash opens over the running app and closes again.
        shadowOf(app).clearNextStartedActivities();
        // ProcessLifecycleOwner reports that the app went to the background only after a short
        // delay. Two seconds of looper time let that happen before the app is resumed.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.start().resume();
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        ActivityController<AdSplashActivity> over = Robolectric.buildActivity(AdSplashActivity.class, splashIntent);
        // Marks the splash as not the task root, as it is when opened over the running app. Built
        // that way it finishes and starts nothing, as the following checks show.
        shadowOf(over.get()).setIsTaskRoot(false);
        assertTrue(over.setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap and saves it as PNG, where the
     * quality argument has no effect. A zero width or height makes `createBitmap` throw. The path
     * is relative to the working directory.
     */
    private static void screenshot(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
