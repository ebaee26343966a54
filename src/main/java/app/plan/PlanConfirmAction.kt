package app.plan

/** The running-plan confirm action, under the name the plan-list long press uses. */
typealias PlanConfirmAction = plan.ui.callbacks.PlanCopyRemoveLauncher
