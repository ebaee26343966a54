/*
 * Resolves a ViewModel for an activity through Koin, with the class picked by an index fixed at
 * construction. As a () -> ViewModel, an instance can be passed to code that wants a lazy factory.
 * Each call goes through the activity's ViewModelStore, default creation extras and Koin scope, so
 * the result belongs to the activity rather than to the caller. Several indices resolve the same
 * class.
 */
package app.sport.actions

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanRunViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.dalbenix.nhealthywalk.ui.train.TrainViewModel
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel

/**
 * Needed because getKoinScope and this form of resolveViewModel carry Koin's internal-API marker.
 */
@OptIn(KoinInternalApi::class)
class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val index: Int,
) : () -> ViewModel {

    /**
     * Indices 0 and 3 give PlanRunViewModel, and 1, 2 and 4 to 8 give SportViewModel. Indices 9 to
     * 11 give the train, login and profile models. Any other value, negatives included, falls
     * through to ClockViewModel, so an out-of-range index raises no error.
     */
    override fun invoke(): ViewModel = when (index) {
        // The null arguments leave key, qualifier and parameters unset, so the store entry is
        // found by class alone and two calls for one class in the same activity share one
        // instance.
        0 -> resolveViewModel(PlanRunViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        1 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        2 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        3 -> resolveViewModel(PlanRunViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        4 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        5 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        6 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        7 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        8 -> resolveViewModel(SportViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        9 -> resolveViewModel(TrainViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        10 -> resolveViewModel(LoginViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        11 -> resolveViewModel(UserProfileViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
        else -> resolveViewModel(ClockViewModel::class, activity.viewModelStore, null, activity.defaultViewModelCreationExtras, null, activity.getKoinScope(), null)
    }
}
