/*
 * Shows the user terms from an HTML page bundled in the app's assets. A WebView is created in
 * code, added to a container in the layout and loaded in onCreate, then removed and destroyed in
 * onDestroy.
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

/**
 * UserTermActivity
 *user term with web view
 */

public class UserTermActivity extends BaseActivity {

    private FrameLayout container;
    private WebView webView;
    private void initWebView(){
        container = findViewById(R.id.web_view_container);
        // The WebView uses the application context and is added in code instead of being declared
        // in the layout.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Setting a WebViewClient makes page links open inside this view instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);
        webView.loadUrl("file:///android_asset/users_term.html");
    }
    /**
     * init titlebar
     */
    private void initTitleBar() {
        TextView titleTv = findViewById(R.id.title_bar_text);
        titleTv.setText(R.string.term_title);
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_term);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        initTitleBar();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy() is called on it.
        container.removeAllViews();
        webView.destroy();
    }
}
