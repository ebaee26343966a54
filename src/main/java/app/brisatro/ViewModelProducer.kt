/*
 * Resolves a view model through Koin for a fragment, keeping it in the view model store of
 * whatever owner producer returns. The index chooses both the view model class and where the
 * creation extras come from, while the fragment's Koin scope is used in every case, so the same
 * producer gives the same class for the same index.
 */
package app.brisatro

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.splan.SplanViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import plan.ui.callbacks.FragmentActivityProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class ViewModelProducer(
    private val fragment: Fragment,
    private val producer: FragmentActivityProvider,
    private val index: Int
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast throws ClassCastException when the provider returns an object that is not a
        // ViewModelStoreOwner.
        val storeOwner = producer.invoke() as ViewModelStoreOwner
        val viewModelStore = storeOwner.viewModelStore
        // Indexes 2 through 10 all give SportViewModel, and any index outside 0 to 14, such as 15
        // or -1, falls back to ClockViewModel.
        val kClass = when (index) {
            0 -> SplanViewModel::class
            1 -> ClockViewModel::class
            5, 9 -> SportViewModel::class
            2, 3, 4, 6, 7, 8, 10 -> SportViewModel::class
            11, 12, 13 -> LoginViewModel::class
            14 -> UserProfileViewModel::class
            else -> ClockViewModel::class
        }
        
        // Owner-scoped variants take the owner's extras when it is a ComponentActivity
        val extras: CreationExtras = if (index == 5 || index == 9 ||
            index == 11 || index == 12 || index == 13 || index == 14) {
            // For example, index 11 with a ComponentActivity owner takes the activity's extras,
            // while index 11 with any other owner, or index 0 with any owner, takes the
            // fragment's.
            storeOwner.let { activity ->
                (activity as? ComponentActivity)?.defaultViewModelCreationExtras
                    ?: fragment.defaultViewModelCreationExtras
            }
        } else {
            fragment.defaultViewModelCreationExtras
        }

        // The cast is unchecked, which holds because every class picked above is a ViewModel
        // subclass.
        @Suppress("UNCHECKED_CAST")
        return resolveViewModel(
            kClass as KClass<ViewModel>,
            viewModelStore,
            null,
            extras,
            null,
            fragment.getKoinScope(),
            null
        )
    }
}
