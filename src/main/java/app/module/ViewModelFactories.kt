/*
 * Holds one Koin definition function per view model. Each function takes a Scope and a
 * ParametersHolder, ignores both, and returns a new instance typed as Any. Every call gives a
 * fresh view model, and nothing is injected from the scope.
 */
package app.module

import com.dalbenix.nhealthywalk.ui.breath.BreathViewModel
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.main.TabSwitchInsertAdViewModel
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.mood.MoodViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.dalbenix.nhealthywalk.ui.train.TrainViewModel
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelFactories {
    /**
     * Because the return type is Any, code resolving these definitions must cast to the concrete
     * view model, and a wrong cast fails only at runtime.
     */
    val tabSwitchInsertAd: Function2<Scope, ParametersHolder, Any> = { _, _ -> TabSwitchInsertAdViewModel() }
    val userProfile: Function2<Scope, ParametersHolder, Any> = { _, _ -> UserProfileViewModel() }
    val clock: Function2<Scope, ParametersHolder, Any> = { _, _ -> ClockViewModel() }
    val sport: Function2<Scope, ParametersHolder, Any> = { _, _ -> SportViewModel() }
    val login: Function2<Scope, ParametersHolder, Any> = { _, _ -> LoginViewModel() }
    val breath: Function2<Scope, ParametersHolder, Any> = { _, _ -> BreathViewModel() }
    val train: Function2<Scope, ParametersHolder, Any> = { _, _ -> TrainViewModel() }
    val mood: Function2<Scope, ParametersHolder, Any> = { _, _ -> MoodViewModel() }
    val plan: Function2<Scope, ParametersHolder, Any> = { _, _ -> PlanViewModel() }
}
