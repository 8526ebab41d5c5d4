/*
 * Tests the about and feedback screens. openedPage builds whatever activity an intent names,
 * checks its title bar and returns the address its WebView last loaded, which checks the about
 * screen's policy and terms rows. The feedback test registers a mail app for the mailto send
 * intent, then checks that blank text is refused with a toast and that trimmed text goes out in a
 * mail intent, after which the screen finishes.
 */
package pedometer.step.stepcounter.steptracker.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerTest.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    /**
     * Loads the class named by the intent's component by reflection and builds it as an activity
     * with that intent. The page's WebView is taken as the first child of its container, so a
     * different child order would break the cast.
     */
    static String openedPage(Intent intent, String title) throws Exception {
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        assertEquals(title, text(page, R.id.title_bar_text));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_container)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsVersionOpensPrivacyTermsAndStore() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about screen shows version 1.0 in this test setup.
        assertEquals("1.0", text(about, R.id.about_us_version));
        about.findViewById(R.id.about_us_policy_btn).performClick();
        assertEquals("file:///android_asset/privacy_policy.html", openedPage(shadowOf(about).getNextStartedActivity(), "Privacy Policy"));
        about.findViewById(R.id.about_us_term_btn).performClick();
        assertEquals("file:///android_asset/users_term.html", openedPage(shadowOf(about).getNextStartedActivity(), "Terms of Use"));
        about.findViewById(R.id.about_us_rate_btn).performClick();
        // The rate row opens the store's details page for the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + about.getPackageName()), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackRefusesEmptyTextAndHandsTheRestToTheMailApp() {
        // Registers a resolver for the mailto send intent, so the package manager reports a mail
        // app that can take the feedback.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = mailApp.activityInfo.name = "mail.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("  ");
        // Text of only spaces counts as empty: a toast is shown and nothing is started.
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals("The input cannot be empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText(" Great app ");
        // Leading and trailing spaces are trimmed, so " Great app " is sent as "Great app".
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        Intent sent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(mail.getData(), sent.getData());
        assertEquals("Great app", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Feedback - Pedometer", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The recipient extra is an array holding the one address the screen sends to.
        assertArrayEquals(new String[]{"feedback@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The screen finishes once the mail intent is handed off.
        assertTrue(feedback.isFinishing());
    }
}
