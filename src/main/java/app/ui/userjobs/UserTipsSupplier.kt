/*
 * Returns the user tips string array from the application's resources on each call.
 */
package app.ui.userjobs

object UserTipsSupplier : () -> Array<String> {
    override fun invoke(): Array<String> {
        return com.bumptech.glide.ContextHelpers.appContext().getResources().getStringArray(com.csks.healthysteps.R.array.user_tips_list)
    }
}
