/*
 * Shows the bundled privacy policy page from the app's assets in a WebView that is built in code
 * rather than in the layout. onCreate sets the layout before setupTitleBar and setupWebView look
 * up their views. onDestroy then detaches and destroys the WebView that setupWebView created.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.steps.stepcounter.steptracker.R;

public class PrivacyActivity extends BaseActivity {
    private FrameLayout webContainer;
    private WebView webView;

    private void setupWebView() {
        webContainer = findViewById(R.id.web_view_container);
        // Built on the application context, so the WebView holds no reference to this activity;
        // onDestroy relies on this field having been set here.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(layoutParams);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());

        webContainer.addView(webView);

        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    private void setupTitleBar() {
        TextView textView = findViewById(R.id.title_bar_text);
        textView.setText(R.string.privacy_title);

        View leftArrow = findViewById(R.id.title_bar_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly rather than going through onBackPressed.
                PrivacyActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);

        setupTitleBar();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView from its parent first, since a WebView must be removed from the
        // view hierarchy before destroy is called.
        this.webContainer.removeAllViews();
        this.webView.destroy();
    }
}
