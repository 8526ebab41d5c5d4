/*
 * Builds a lookup from integer id to ActionKind once, when the class loads, by registering a fixed
 * list of kinds under the value each returns from getId. Callers then fetch a kind by id.
 * findRestDayIds scans ids 1 to 30 and collects those whose kind has no items. All state is the
 * one static map, which is filled in the static block and only read afterwards.
 */
package pedometer.step.stepcounter.steptracker.action;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ActionRegistry {
    /**
     * SparseArray maps primitive int keys to objects without boxing; it is written only in the
     * static block below.
     */
    private static SparseArray<ActionKind> actions = new SparseArray<>();

    // Static block to initialize the SparseArray
    static {
        // Populate the SparseArray
        for (ActionKind actionKind : new ActionKind[]{
                ActionKind.KIND_1, ActionKind.KIND_2, ActionKind.KIND_3, ActionKind.KIND_4, ActionKind.KIND_5, ActionKind.KIND_6, ActionKind.KIND_7, ActionKind.KIND_8, ActionKind.KIND_9, ActionKind.KIND_10,
                ActionKind.KIND_11, ActionKind.KIND_12, ActionKind.KIND_13, ActionKind.KIND_14, ActionKind.KIND_15, ActionKind.KIND_16, ActionKind.KIND_17, ActionKind.KIND_18, ActionKind.KIND_19, ActionKind.KIND_20,
                ActionKind.KIND_21, ActionKind.KIND_22, ActionKind.KIND_23, ActionKind.KIND_24, ActionKind.KIND_25, ActionKind.KIND_26, ActionKind.KIND_27, ActionKind.KIND_28, ActionKind.KIND_29, ActionKind.KIND_30,
                ActionKind.KIND_101,ActionKind.KIND_102,ActionKind.KIND_103,ActionKind.KIND_104,ActionKind.KIND_105,ActionKind.KIND_1001,
                ActionKind.KIND_111,ActionKind.KIND_112,ActionKind.KIND_113,ActionKind.KIND_1002,
                ActionKind.KIND_121,ActionKind.KIND_122,ActionKind.KIND_123,ActionKind.KIND_124,ActionKind.KIND_125,ActionKind.KIND_126,ActionKind.KIND_1003,ActionKind.KIND_1004,
                ActionKind.KIND_141,ActionKind.KIND_142,ActionKind.KIND_1005,ActionKind.KIND_1006,ActionKind.KIND_143,ActionKind.KIND_144,ActionKind.KIND_145,ActionKind.KIND_146,
                ActionKind.KIND_147,ActionKind.KIND_148,ActionKind.KIND_149,ActionKind.KIND_150,ActionKind.KIND_151,ActionKind.KIND_152,ActionKind.KIND_153,ActionKind.KIND_1011,
                ActionKind.KIND_1013,ActionKind.KIND_1017,ActionKind.KIND_1015,ActionKind.KIND_1012,ActionKind.KIND_1014,ActionKind.KIND_1016,ActionKind.KIND_1018,
                ActionKind.KIND_2000,ActionKind.KIND_2001,ActionKind.KIND_2002

        }) {
            // If two kinds returned the same id, the later one in the list would replace the
            // earlier one under that key.
            actions.put(actionKind.getId(), actionKind);
        }
    }

    // Get the ActionKind by its ID
    public static ActionKind getAction(int id) {
        // Returns null for an id that no listed kind uses, so callers must handle a missing entry.
        return actions.get(id);
    }

    // Method to find IDs with null getItems from 1 to 30
    public static List<Integer> findRestDayIds() {
        List<Integer> restDayIds = new ArrayList<>();
        // Ids are checked in ascending order, so the result list is sorted. Every id from 1 to 30
        // must be registered, because a missing one yields null and getItems would then throw.
        for (int i = 1; i <= 30; i++) {
            ActionKind actionKind = actions.get(i);
            if (actionKind.getItems() == null) {
                restDayIds.add(i);
            }
        }
        return restDayIds;
    }
}
