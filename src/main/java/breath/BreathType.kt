package breath

/** The breathing category enum as the step-breathe home names it. */
typealias BreathType = breathe.TranTabEnum
