/*
 * Builds an AppCompat confirm dialog whose cancel and OK buttons call optional callbacks. A title
 * or content id of 0 leaves that part out, and a null Runnable is skipped. onFinish runs from the
 * dismiss listener, so it fires after either button and also after any other dismissal of the
 * dialog.
 */
package pedometer.step.stepcounter.steptracker.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import pedometer.steps.stepcounter.steptracker.R;

public class DialogHelper {
    public static Dialog createConfirmDialog(Activity activity, int title, int content, final Runnable onCancel,
                                       final Runnable onConfirm, final Runnable onFinish) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (content != 0) {
            builder.setMessage(content);
        }
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancel != null) {
                    onCancel.run();
                }
                // Dismissing after the callback triggers the dismiss listener, so onFinish runs
                // after onCancel or onConfirm, never before.
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        return builder.create();
    }
}
