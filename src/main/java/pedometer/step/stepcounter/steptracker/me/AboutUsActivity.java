/*
 * Shows the about screen: a purple status bar on Lollipop and later, a title bar whose arrow acts
 * as back, buttons that open the privacy policy, the user terms and the app store, and the app's
 * version name. onCreate calls setContentView before any findViewById so that the lookups find the
 * layout's views. It also hides the debug entry each time it runs.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.steps.stepcounter.steptracker.R;

public class AboutUsActivity extends BaseActivity {

    /**
     * Uses GONE, so the debug entry takes no space and cannot be tapped once onCreate has run.
     */
    private void hideDebugEntry() {
        View entry = findViewById(R.id.about_us_debug);
        entry.setVisibility(View.GONE);
    }

    private void setupTitleBar() {
        View leftArrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed so it behaves like the system back
                // button.
                onBackPressed();
            }
        });

        title.setText(getString(R.string.nav_about));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setupTitleBar();

        // 留有的三个入口
        View policyBtn  = findViewById(R.id.about_us_policy_btn);
        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        View termBtn    = findViewById(R.id.about_us_term_btn);
        termBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, UserTermActivity.class);
                startActivity(intent);
            }
        });

        View scoreBtn   = findViewById(R.id.about_us_rate_btn);
        scoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openAppStore(AboutUsActivity.this);
            }
        });

        hideDebugEntry();

        try {
            // Flag 0 asks for no extra package data, since only versionName is read. If the lookup
            // throws, the stack trace is printed and the version text keeps whatever the layout
            // set.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            TextView versionInfo = findViewById(R.id.about_us_version);
            versionInfo.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
