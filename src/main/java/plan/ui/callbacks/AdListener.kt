package plan.ui.callbacks

/** Handed to the sports-plan list adapter by its screen; the adapter's own ad hooks do the work. */
interface AdListener
