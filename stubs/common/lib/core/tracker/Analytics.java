// Stand-in for the maker's analytics tracker: records nothing.
package common.lib.core.tracker;

import android.content.Context;

public class Analytics {
    public void init(Context context) {
    }
}
