/*
 * Background options for a wheel; None is the only one, so every wheel is drawn without a
 * background.
 */
package app.wheelview

/** The look behind a wheel's rows; None draws no background. */
enum class WheelSkin {
    None,
}
