/*
 * Non-instantiable helper that writes an ad event's header by delegating unchanged to
 * EventArrays.putEvent.
 */
package adparams;

import android.util.SparseArray;
import events.EventArrays;

/**
 * The header of an ad event array (same layout as EventArrays.putEvent).
 */
public final class ParamArrays {
    private ParamArrays() {}

    public static void putHeader(int code, SparseArray event, int codeKey, int extraKey, Object extra) {
        EventArrays.putEvent(code, event, codeKey, extraKey, extra);
    }
}
