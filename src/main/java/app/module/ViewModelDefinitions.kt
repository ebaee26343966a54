/*
 * Wraps each ViewModelFactories function as a typed Koin Definition. The lambda passes its scope
 * and the definition parameters through, then casts the result to the view model type. The cast
 * runs when the view model is resolved, so a factory that returns another type fails with
 * ClassCastException only at that point.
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
import org.koin.core.definition.Definition

/** ViewModelFactories' definitions, typed for ModuleBuilder's registrations. */
object ViewModelDefinitions {
    /**
     * Here this is the Koin Scope and it is the ParametersHolder, the same pair that
     * ImageLoaderFactory receives.
     */
    val tabSwitchInsertAdViewModel: Definition<TabSwitchInsertAdViewModel> = { ViewModelFactories.tabSwitchInsertAd(this, it) as TabSwitchInsertAdViewModel }
    val userProfileViewModel: Definition<UserProfileViewModel> = { ViewModelFactories.userProfile(this, it) as UserProfileViewModel }
    val clockViewModel: Definition<ClockViewModel> = { ViewModelFactories.clock(this, it) as ClockViewModel }
    val sportViewModel: Definition<SportViewModel> = { ViewModelFactories.sport(this, it) as SportViewModel }
    val loginViewModel: Definition<LoginViewModel> = { ViewModelFactories.login(this, it) as LoginViewModel }
    val breathViewModel: Definition<BreathViewModel> = { ViewModelFactories.breath(this, it) as BreathViewModel }
    val trainViewModel: Definition<TrainViewModel> = { ViewModelFactories.train(this, it) as TrainViewModel }
    val moodViewModel: Definition<MoodViewModel> = { ViewModelFactories.mood(this, it) as MoodViewModel }
    val planViewModel: Definition<PlanViewModel> = { ViewModelFactories.plan(this, it) as PlanViewModel }
}
