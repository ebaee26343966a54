/*
 * One-method callback through which the adapters in this package report their events.
 */
package adapters;

import android.util.SparseArray;

/**
 * Receives a mediation ad event: a SparseArray holding the event code under -99999987 and its
 * data under the 500xx keys.
 */
public interface AdEventCallback {
    void apply(SparseArray<?> event);
}
