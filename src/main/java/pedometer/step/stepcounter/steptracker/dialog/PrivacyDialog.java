/*
 * Shows the privacy prompt, whose tip text contains the privacy and terms titles. Each title is
 * coloured green and made clickable to open its own activity. The agree and disagree buttons only
 * forward to the caller's listeners, so dismissing the dialog is left to them. Neither Back nor an
 * outside touch closes it.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pedometer.step.stepcounter.steptracker.me.PrivacyActivity;
import pedometer.step.stepcounter.steptracker.me.UserTermActivity;
import pedometer.steps.stepcounter.steptracker.R;

public class PrivacyDialog extends BaseDialog {

    private TextView privacyTip;

    public PrivacyDialog(final Context context, OnAgreeListener agreeListener, OnDisagreeListener disagreeListener) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        privacyTip = findViewById(R.id.privacy_tip);

        // Both titles are found as substrings of the tip, and every span range below depends on
        // these indexes, so the localized tip must contain each title exactly as written.
        String privacyTipStr = context.getResources().getString(R.string.privacy_tip);

        String privacyStr = context.getResources().getString(R.string.privacy_title);
        String termStr = context.getResources().getString(R.string.term_title);

        int privacyIndex = privacyTipStr.indexOf(privacyStr);
        int termIndex = privacyTipStr.indexOf(termStr);

        SpannableString spannableString = new SpannableString(privacyTipStr);
        // The colour span and the click span cover the same range for each title; with
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a range would join it.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), privacyIndex, privacyIndex + privacyStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), termIndex, termIndex + termStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置部分文字点击事件
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                context.startActivity(intent);
            }

            // Only the underline is turned off here; the green comes from the ForegroundColorSpan
            // over the same range.
            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(privacyClickableSpan, privacyIndex, privacyIndex + privacyStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置部分文字点击事件
        ClickableSpan termClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserTermActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(termClickableSpan, termIndex, termIndex + termStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would be coloured but would not respond.
        privacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTip.setText(spannableString);

        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are called without null checks, so both must be supplied.
                agreeListener.onAction();
            }
        });
        findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeListener.onAction();
            }
        });

        // Every key is consumed by returning true, so Back neither cancels nor dismisses, and the
        // user must press one of the two buttons.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                return true;
            }
        });

    }
    public interface OnAgreeListener {
        void onAction();
    }
    public interface OnDisagreeListener {
        void onAction();
    }
}
