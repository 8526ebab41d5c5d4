// Stand-in for the maker's logging helper: writes to android.util.Log.
package common.util.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
