/*
 * dispatchInsets is static and works only on the container it is given.
 */
package fragmentinsets;

import android.view.ViewGroup;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

/**
 * Hands window insets on to the containers of a fragment's children.
 */
public class FragmentInsetsHandler {
    public Fragment fragment;

    /** Passes insets to a fragment container, or asks for them again when insets is null. */
    public static void dispatchInsets(ViewGroup container, WindowInsetsCompat insets) {
        // A null container is a silent no-op.
        if (container == null) return;
        if (insets == null) {
            // With no insets to pass, this asks the system for a fresh pass down to this
            // container.
            ViewCompat.requestApplyInsets(container);
        } else {
            ViewCompat.dispatchApplyWindowInsets(container, insets);
        }
    }
}
