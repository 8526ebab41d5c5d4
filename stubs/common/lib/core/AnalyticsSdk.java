// Stand-in for the maker's analytics SDK entry point: records nothing.
package common.lib.core;

import android.content.Context;

public class AnalyticsSdk {
    public static void init(Context context, boolean debug) {
    }
}
