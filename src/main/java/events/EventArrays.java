/*
 * putEvent writes into the caller's array and overwrites any values already under the two keys.
 */
package events;

import android.util.SparseArray;

/**
 * Fills an ad event array: the event code under codeKey and the extra value under extraKey.
 */
public final class EventArrays {
    private EventArrays() {}

    public static void putEvent(int code, SparseArray event, int codeKey, int extraKey, Object extra) {
        event.put(codeKey, code);
        event.put(extraKey, extra);
    }
}
