/*
 * Fills Koin modules with definitions, choosing the set by the usage number given at construction.
 * Each companion instance is a (Module) -> Unit block for one group: shared infrastructure, app
 * services plus included modules, image loading, coroutine scope, itinerary factories, the request
 * interceptor, Retrofit, and view models. Definitions registered with single yield one shared
 * instance per Koin container, while factory definitions build a new object on every lookup.
 */
package app.module

import app.extra.HttpClientModule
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
 * usage is read only in invoke, so a builder adds the same group every time it is applied.
 */
class ModuleBuilder(val usage: Int) : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Any number other than 0 to 6, including the 7 used by viewModelDeclaration, falls to the
        // view-model branch.
        when (usage) {
            // Core singletons such as the Gson instance and the storage, channel and device-id
            // helpers, each created once and then shared.
            0 -> {
                module.single(definition = Definitions.gson)
                module.single(definition = Definitions.encodingManager)
                module.single(definition = Definitions.dataStoreManager)
                module.single(definition = Definitions.channelConfig)
                module.single(definition = Definitions.deviceIdUtil)
            }
            1 -> {
                module.single(definition = Definitions.configProvider)
                // The explicit type arguments bind these singletons as AppComponent and IWXAPI, so
                // lookups must ask for those types.
                module.single<AppComponent>(definition = Definitions.appComponent)
                module.single(definition = Definitions.adReportRepository)
                module.single<IWXAPI>(definition = Definitions.wxApi)
                module.single(definition = Definitions.requestHelper)
                module.single(definition = Definitions.adService)
                // Applying this builder also pulls in these eight modules, so the module for usage
                // 1 carries their definitions too.
                module.includes(
                        AppModules.dataModule,
                        AppModules.imageModule,
                        AppModules.scopeModule,
                        AppModules.factoryModule,
                        HttpClientModule.module,
                        AppModules.networkModule,
                        AppModules.serviceModule,
                        AppModules.viewModelModule
                )
            }
            2 -> {
                // ImageLoaderFactory is itself the definition function, bound as the single
                // ImageLoader.
                module.single<ImageLoader>(definition = ImageLoaderFactory)
            }
            3 -> {
                // Binding under CoroutineScope means any injected CoroutineScope is the process
                // lifecycle scope from LifecycleScopeFactory.
                module.single<CoroutineScope>(definition = LifecycleScopeFactory)
            }
            4 -> {
                // Factories here, so each lookup gets a fresh view model rather than a shared one.
                module.factory(definition = Definitions.itineraryViewModel)
                module.factory(definition = Definitions.bodyDataViewModel)
            }
            5 -> {
                // One Interceptor instance, built by SignatureInterceptorFactory, is shared by
                // every lookup of that type.
                module.single<Interceptor>(definition = SignatureInterceptorFactory)
            }
            6 -> {
                module.single(definition = Definitions.retrofit)
            }
            else -> {
                // Every screen view model is a factory, so each injection point receives its own
                // instance; the definitions come partly from ViewModelDefinitions and partly from
                // Definitions.
                module.factory<TabSwitchInsertAdViewModel>(definition = ViewModelDefinitions.tabSwitchInsertAdViewModel)
                module.factory<UserProfileViewModel>(definition = ViewModelDefinitions.userProfileViewModel)
                module.factory<ClockViewModel>(definition = ViewModelDefinitions.clockViewModel)
                module.factory<SportViewModel>(definition = ViewModelDefinitions.sportViewModel)
                module.factory<LoginViewModel>(definition = ViewModelDefinitions.loginViewModel)
                module.factory<BreathViewModel>(definition = ViewModelDefinitions.breathViewModel)
                module.factory<TrainViewModel>(definition = ViewModelDefinitions.trainViewModel)
                module.factory<MoodViewModel>(definition = ViewModelDefinitions.moodViewModel)
                module.factory<PlanViewModel>(definition = ViewModelDefinitions.planViewModel)
                module.factory<SplanViewModel>(definition = Definitions.splanViewModel)
                module.factory<CountTimerViewModel>(definition = Definitions.countTimerViewModel)
                module.factory<PlanRunViewModel>(definition = Definitions.planRunViewModel)
                module.factory<MainViewModel>(definition = Definitions.mainViewModel)
                module.factory<PlaceholderViewModel>(definition = Definitions.placeholderViewModel)
                module.factory<BrisaTroViewModel>(definition = Definitions.brisaTroViewModel)
                module.factory<DrinkWaterViewModel>(definition = Definitions.drinkWaterViewModel)
                module.factory<StubViewModel>(definition = Definitions.stubViewModel)
            }
        }
    }

    /**
     * Prebuilt builders, one per usage value, so callers pass these blocks instead of constructing
     * ModuleBuilder with raw numbers.
     */
    companion object {
        val dataDeclaration = ModuleBuilder(0)
        val appDeclaration = ModuleBuilder(1)
        val imageDeclaration = ModuleBuilder(2)
        val scopeDeclaration = ModuleBuilder(3)
        val factoryDeclaration = ModuleBuilder(4)
        val networkDeclaration = ModuleBuilder(5)
        val serviceDeclaration = ModuleBuilder(6)
        val viewModelDeclaration = ModuleBuilder(7)
    }
}
