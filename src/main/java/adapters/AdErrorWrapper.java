/*
 * Carries an ad SDK error unchanged inside a mediation event array.
 */
package adapters;

import com.qq.e.comm.util.AdError;

/**
 * An SDK error passed on in an ad event under key 50006.
 */
public final class AdErrorWrapper {
    public final AdError error;

    public AdErrorWrapper(AdError error) {
        this.error = error;
    }
}
