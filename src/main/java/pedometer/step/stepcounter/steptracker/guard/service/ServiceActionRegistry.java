/*
 * Maps action names to ServiceAction handlers for KeepAliveService. Both register methods check
 * the action and put it in a static map, replacing any handler with the same name;
 * registerAndStart also starts the service with the action's intent. When the service gets that
 * intent, dispatch removes the handler and runs it, so each registration serves at most one
 * delivery and must be repeated for the next.
 */
package pedometer.step.stepcounter.steptracker.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;

public class ServiceActionRegistry {
    /**
     * Static, so handlers registered before the service exists are seen by the registry instance
     * the service creates.
     */
    private static Map<String, ServiceAction> actions = new HashMap<>();

    private static void validateAction(String action) {
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("action of intent should not be empty");
        }
    }

    private static void validateIntent(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent of service listener should not be null");
        }
    }

    /**
     * 注册Service响应事件
     */
    public static void register(ServiceAction action) {
        // The intent is checked first, so with the base createActionIntent an empty action fails
        // with the null-intent message, not the empty-action one.
        Intent intent = action.createActionIntent();
        validateIntent(intent);

        String actionName = action.getAction();
        validateAction(actionName);

        actions.put(actionName, action);
    }

    /**
     * 注册Service响应事件，并且启动Service
     */
    public static void registerAndStart(ServiceAction action) {
        Context context = StepApplication.getAppContext();

        Intent intent = action.createActionIntent();
        validateIntent(intent);

        String actionName = action.getAction();
        validateAction(actionName);

        actions.put(actionName, action);

        // From Oreo on this uses startForegroundService, and Android then expects the service to
        // call startForeground shortly after.
        if (ApiLevels.isAtLeastOreo()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void dispatch(Service service, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Removing rather than reading makes a second intent with the same action do nothing
            // unless the handler was registered again.
            ServiceAction serviceAction = actions.remove(action);
            if (serviceAction != null) {
                serviceAction.handleIntent(service, intent);
            }
        }
    }
}
