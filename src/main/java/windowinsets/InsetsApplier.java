/*
 * Callback that applies a given set of Insets to a View.
 */
package windowinsets;

import android.view.View;
import androidx.core.graphics.Insets;

/**
 * Applies window insets to a view.
 */
public interface InsetsApplier {
    void applyWindowInsets(View view, Insets insets);
}
