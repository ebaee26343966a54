/*
 * A FrameLayout whose padding can be set from an inset rectangle in dp through the static
 * setInsetRect.
 */
package topbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A top bar that pads itself below the status bar.
 */
public class TopBarLayout extends FrameLayout {
    /** Whether the bar pads itself for the window insets. */
    public boolean applyInsets = true;

    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pads the bar by the insets, given in dp. */
    public static void setInsetRect(TopBarLayout layout, Rect insets) {
        float density = layout.getResources().getDisplayMetrics().density;
        // Each side is multiplied by density and truncated: a top of 25 at density 2.75 gives
        // 68.75, so 68 px. This replaces any padding set earlier.
        layout.setPadding((int) (insets.left * density), (int) (insets.top * density),
                (int) (insets.right * density), (int) (insets.bottom * density));
    }
}
