/*
 * An immutable wrapper; the constructor does not check error for null.
 */
package gdtads;

import com.qq.e.comm.util.AdError;

/**
 * An SDK error passed on in an ad event under key 50006.
 */
public final class AdErrorInfo {
    public final AdError error;

    public AdErrorInfo(AdError error) {
        this.error = error;
    }
}
