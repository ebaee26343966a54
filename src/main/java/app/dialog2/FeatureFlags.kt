package app.dialog2

import java.util.concurrent.atomic.AtomicBoolean

/** Switches read by the screen helpers. */
object FeatureFlags {
    /** On: screen sizes come from the public system dimensions and include the gesture bar. */
    val fullScreenEnabled = AtomicBoolean(false)
}
