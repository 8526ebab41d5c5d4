/*
 * Collects typed feedback, hands it to an email app, and may show a full-screen ad when the user
 * goes back. onCreate builds the title bar and wires the send button to check the trimmed text and
 * call sendFeedbackEmail. It then creates and loads the ad last, so the ad can load while the user
 * types. After an email app starts, sendFeedbackEmail calls finish directly, so the ad path in
 * onBackPressed is not taken then.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.steps.stepcounter.steptracker.R;

public class FeedbackActivity extends BaseActivity {
    /**
     * Passed as EXTRA_EMAIL, which takes a String array of addresses.
     */
    private String[] recipients = {"feedback@mail.example"} ;
    private EditText feedbackInput;

    private FullScreenAdManager adHelper;

    private void setupTitleBar() {
        View leftArrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.feedback));
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits resolution to email apps, and recipients,
     * subject and body go in as extras. The screen finishes afterwards, unless no email app
     * resolves the intent.
     */
    public void sendFeedbackEmail(String[] receiver, String message) {
        // 反馈的标题
        String emailTitle = "Feedback - " + getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        intent.putExtra(Intent.EXTRA_EMAIL, receiver);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // 尝试使用其他应用程序发邮件
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // No email app: the screen stays open with the typed feedback.
                Toast.makeText(this, "not email app to open", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            // startActivity threw: the same toast, and the screen finishes.
            Toast.makeText(this, "not email app to open", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate created the helper. The ad shows only
        // when the cooldown check passes, and super.onBackPressed runs in both cases, so the
        // screen closes either way.
        if (adHelper != null && AppUtils.isInterstitialCooldownOver(this)) {
            adHelper.showAd(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        setupTitleBar();

        feedbackInput = findViewById(R.id.feedback_edit_text);
        View sendBtn = findViewById(R.id.feedback_send_btn);

        // 默认可用
        sendBtn.setActivated(true);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces or newlines count as empty: for example, "
                // " becomes "" and shows the empty alert instead of sending.
                String msg = feedbackInput.getText().toString().trim();

                if(msg.length() == 0) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.common_empty_alert), Toast.LENGTH_SHORT).show();

                } else {

                    sendFeedbackEmail(recipients, msg);
                }
            }
        });

        // Created after the views are wired so that the ad slot can load in the background while
        // the form is in use.
        adHelper = new FullScreenAdManager(this, AdConfig.adSlotIdD);
        adHelper.loadAd();
    }
}
