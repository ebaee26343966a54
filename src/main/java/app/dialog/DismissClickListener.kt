package app.dialog

/** The dismissing click listener of [DismissClickListener2], under the name its other callers use. */
typealias DismissClickListener = DismissClickListener2
