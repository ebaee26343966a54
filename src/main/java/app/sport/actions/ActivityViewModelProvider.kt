package app.sport.actions

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanRunViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.dalbenix.nhealthywalk.ui.train.TrainViewModel
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel

/**
 * Builds a ViewModel for the given activity from its viewModelStore and default creation extras.
 */
class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val index: Int,
) : () -> ViewModel {

    /**
     * Index picks the class: 0 and 3 give PlanRunViewModel; 1, 2 and 4 to 8 give SportViewModel; 9
     * TrainViewModel; 10 LoginViewModel; 11 UserProfileViewModel; any other value, negatives
     * included, ClockViewModel. Reassigning an index changes what every caller passing it
     * receives.
     */
    override fun invoke(): ViewModel = when (index) {
        0 -> yc.a_2.a(PlanRunViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        1 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        2 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        3 -> yc.a_2.a(PlanRunViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        4 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        5 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        6 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        7 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        8 -> yc.a_2.a(SportViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        9 -> yc.a_2.a(TrainViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        10 -> yc.a_2.a(LoginViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        11 -> yc.a_2.a(UserProfileViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
        else -> yc.a_2.a(ClockViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, t2.d.e(activity), null)
    }
}
