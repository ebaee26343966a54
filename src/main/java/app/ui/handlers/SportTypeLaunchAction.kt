/*
 * Starts SportActivity with a title string chosen by typeIndex. SportCenterClickListener hands it
 * to SportCenterFragment.launchDialog, so it runs only when that code invokes it. Each branch
 * builds an explicit Intent to SportActivity from the fragment's host activity, puts the title
 * under SportTypeTitleKey and starts it from the fragment.
 */
package app.ui.handlers

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.ui.sport.SportActivity

class SportTypeLaunchAction(
    private val fragment: SportCenterFragment,
    private val typeIndex: Int
) : () -> Unit {

    override fun invoke() {
        // Only the title string differs between branches. Indices 0 to 4 each have their own
        // title, and any other index, negatives included, gets the last one.
        when (typeIndex) {
            0 -> {
                // The title is the only extra put on the Intent, so SportActivity receives no
                // other value from this action.
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "自由跑")
                fragment.startActivity(intent)
            }
            1 -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "骑行")
                fragment.startActivity(intent)
            }
            2 -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "跳绳")
                fragment.startActivity(intent)
            }
            3 -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "羽毛球")
                fragment.startActivity(intent)
            }
            4 -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "游泳")
                fragment.startActivity(intent)
            }
            else -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("SportTypeTitleKey", "瑜伽")
                fragment.startActivity(intent)
            }
        }
    }
}
