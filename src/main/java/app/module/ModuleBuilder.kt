package app.module

import app.extra.ExtraModules
import coil.ImageLoader
import com.dalbenix.nhealthywalk.ui.PlaceholderViewModel
import com.dalbenix.nhealthywalk.ui.StubViewModel
import com.dalbenix.nhealthywalk.ui.breath.BreathViewModel
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.main.MainViewModel
import com.dalbenix.nhealthywalk.ui.main.TabSwitchInsertAdViewModel
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.mood.MoodViewModel
import com.dalbenix.nhealthywalk.ui.plan.CountTimerViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanRunViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanViewModel
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroViewModel
import com.dalbenix.nhealthywalk.ui.splan.SplanViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.dalbenix.nhealthywalk.ui.train.TrainViewModel
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import com.dalbenix.nhealthywalk.viewmodel.DrinkWaterViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.CoroutineScope
import okhttp3.Interceptor
import org.koin.core.module.Module

/**
 * usage selects which definitions go into the given Module; the companion holds one builder per
 * value, 0 to 7.
 */
class ModuleBuilder(val usage: Int) : (Module) -> Unit {
    override fun invoke(p1: Module) {
        when (usage) {
            0 -> {
                // single definitions are created once per Koin container and shared; the factory
                // ones under 4 and the else branch build a new instance on every lookup.
                p1.single(definition = Definitions.localRepository)
                p1.single(definition = Definitions.localDataSource)
                p1.single(definition = Definitions.localStore)
                p1.single(definition = Definitions.localCache)
                p1.single(definition = Definitions.localTracker)
            }
            1 -> {
                p1.single(definition = Definitions.appConfig)
                // An explicit type argument binds the definition under that type, so lookups must
                // ask for exactly AppComponent or IWXAPI.
                p1.single<AppComponent>(definition = Definitions.appComponent)
                p1.single(definition = Definitions.userRepository)
                p1.single<IWXAPI>(definition = Definitions.wxApi)
                p1.single(definition = Definitions.loginManager)
                p1.single(definition = Definitions.adService)
                // Including these modules means loading this one also loads them, so they need no
                // separate loading.
                p1.includes(
                        AppModules.dataModule,
                        AppModules.imageModule,
                        AppModules.scopeModule,
                        AppModules.factoryModule,
                        ExtraModules.module,
                        AppModules.networkModule,
                        AppModules.serviceModule,
                        AppModules.viewModelModule
                )
            }
            2 -> {
                // The image loader is a single, so every consumer shares one loader and its
                // caches.
                p1.single<ImageLoader>(definition = HttpClientFactory)
            }
            3 -> {
                p1.single<CoroutineScope>(definition = LifecycleScopeFactory)
            }
            4 -> {
                p1.factory(definition = Definitions.detailViewModel)
                p1.factory(definition = Definitions.recordViewModel)
            }
            5 -> {
                p1.single<Interceptor>(definition = InterceptorFactory)
            }
            6 -> {
                p1.single(definition = Definitions.remoteService)
            }
            else -> {
                p1.factory<TabSwitchInsertAdViewModel>(definition = ViewModelDefinitions.tabSwitchInsertAdViewModel)
                p1.factory<UserProfileViewModel>(definition = ViewModelDefinitions.userProfileViewModel)
                p1.factory<ClockViewModel>(definition = ViewModelDefinitions.clockViewModel)
                p1.factory<SportViewModel>(definition = ViewModelDefinitions.sportViewModel)
                p1.factory<LoginViewModel>(definition = ViewModelDefinitions.loginViewModel)
                p1.factory<BreathViewModel>(definition = ViewModelDefinitions.breathViewModel)
                p1.factory<TrainViewModel>(definition = ViewModelDefinitions.trainViewModel)
                p1.factory<MoodViewModel>(definition = ViewModelDefinitions.moodViewModel)
                p1.factory<PlanViewModel>(definition = ViewModelDefinitions.planViewModel)
                p1.factory<SplanViewModel>(definition = Definitions.splanViewModel)
                p1.factory<CountTimerViewModel>(definition = Definitions.countTimerViewModel)
                p1.factory<PlanRunViewModel>(definition = Definitions.planRunViewModel)
                p1.factory<MainViewModel>(definition = Definitions.mainViewModel)
                p1.factory<PlaceholderViewModel>(definition = Definitions.placeholderViewModel)
                p1.factory<BrisaTroViewModel>(definition = Definitions.brisaTroViewModel)
                p1.factory<DrinkWaterViewModel>(definition = Definitions.drinkWaterViewModel)
                p1.factory<StubViewModel>(definition = Definitions.stubViewModel)
            }
        }
    }

    companion object {
        val dataDeclaration = ModuleBuilder(0)
        val appDeclaration = ModuleBuilder(1)
        val imageDeclaration = ModuleBuilder(2)
        val scopeDeclaration = ModuleBuilder(3)
        val factoryDeclaration = ModuleBuilder(4)
        val networkDeclaration = ModuleBuilder(5)
        val serviceDeclaration = ModuleBuilder(6)
        /**
         * This relies on the else branch; giving 7 its own case would change what gets registered.
         */
        val viewModelDeclaration = ModuleBuilder(7)
    }
}
