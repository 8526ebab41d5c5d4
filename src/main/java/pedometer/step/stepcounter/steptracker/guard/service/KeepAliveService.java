/*
 * Long-running service built on the hellodaemon AbsWorkService that does no work of its own: its
 * work hooks are empty, and it reports that work is running and that it should not stop. Each
 * start command is instead handed to a ServiceActionRegistry, which runs the ServiceAction
 * registered for the intent's action, and START_STICKY asks Android to recreate the service after
 * it is killed.
 */
package pedometer.step.stepcounter.steptracker.guard.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xdandroid.hellodaemon.AbsWorkService;

public class KeepAliveService extends AbsWorkService {

    private ServiceActionRegistry registry;

    /**
     * The initiator code is stored in the "entry" extra.
     */
    public static Intent newIntent(Context context, int initiator) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.putExtra("entry", initiator);
        return intent;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return true;
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return false;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
    }


    @Override
    public void stopWork(Intent intent, int flags, int startId) {
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        registry = new ServiceActionRegistry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // registry is set in onCreate, which runs before onStartCommand.
        if (registry != null) {
            // An intent whose action has no registered handler is ignored by dispatch.
            registry.dispatch(this, intent);
        }

        // A sticky restart may deliver a null intent, which dispatch ignores.
        return START_STICKY;
    }

}
