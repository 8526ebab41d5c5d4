/*
 * Base class for one piece of work that KeepAliveService runs: a subclass names its action string
 * and handles the intent carrying it. createActionIntent targets the service with that action and
 * returns null when the action is empty.
 */
package pedometer.step.stepcounter.steptracker.guard.service;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import pedometer.step.stepcounter.steptracker.StepApplication;

/**
 * 服务要执行的某个动作
 */
public abstract class ServiceAction {

    public abstract String getAction();

    public abstract void handleIntent(Service service, Intent intent);

    public Intent createBaseIntent() {
        // The initiator code 4 ends up in the intent's "entry" extra.
        return KeepAliveService.newIntent(StepApplication.getAppContext(), 4);
    }

    public Intent createActionIntent() {
        String action = getAction();
        if (!TextUtils.isEmpty(action)) {
            Intent intent = createBaseIntent();
            intent.setAction(action);
            return intent;
        }

        return null;
    }
}
