package app.common

/** The deferred actions of [app.dialog2.ActionLambda], under the name its callers use. */
typealias PendingAction = app.dialog2.ActionLambda
