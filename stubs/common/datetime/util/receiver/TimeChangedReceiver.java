// Stand-in for the maker's time-change receiver: posts a TimeChangedEvent on EventBus (manifest: TIME_SET, DATE_CHANGED, TIMEZONE_CHANGED).
package common.datetime.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import common.datetime.util.receiver.events.TimeChangedEvent;

public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new TimeChangedEvent());
    }
}
