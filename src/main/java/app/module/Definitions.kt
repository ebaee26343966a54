/*
 * Holds the Koin definition lambdas, grouped by the module that registers them: request-signing
 * data, app services, the Retrofit instance and view models. Each lambda runs inside a Koin scope,
 * so get() resolves another registration and getProperty reads a Koin property, using the given
 * fallback when it is absent.
 */
package app.module

import ads.AdService
import app.channel.ChannelConfig
import app.config.EncodingManager
import app.data.DataStoreManager
import app.data.DeviceIdUtil
import app.report.AdReportRepository
import localdata.ItineraryViewModel
import com.dalbenix.nhealthywalk.ui.PlaceholderViewModel
import com.dalbenix.nhealthywalk.ui.StubViewModel
import com.dalbenix.nhealthywalk.ui.main.MainViewModel
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroViewModel
import com.dalbenix.nhealthywalk.ui.plan.CountTimerViewModel
import com.dalbenix.nhealthywalk.ui.plan.PlanRunViewModel
import com.dalbenix.nhealthywalk.ui.splan.SplanViewModel
import com.dalbenix.nhealthywalk.ui.sport.BodyDataViewModel
import com.dalbenix.nhealthywalk.viewmodel.DrinkWaterViewModel
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.ConfigProvider
import app.api.RequestHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/** The Koin definitions ModuleBuilder registers. */
object Definitions {
    // data (ModuleBuilder 0): what SignatureInterceptor adds to each request
    val gson: Definition<Gson> = { Gson() }
    /**
     * Client type and project id come from Koin properties and default to "android" and "001" when
     * unset.
     */
    val encodingManager: Definition<EncodingManager> = { EncodingManager(getProperty("appClient", "android"), getProperty("projectId", "001")) }
    /**
     * androidContext() throws unless the Android context was given to Koin at startup.
     */
    val dataStoreManager: Definition<DataStoreManager> = { DataStoreManager(androidContext()) }
    /**
     * Both channel values fall back to "official" when their property is missing.
     */
    val channelConfig: Definition<ChannelConfig> = { ChannelConfig(getProperty("channel", "official"), getProperty("realChannel", "official")) }
    /**
     * get() resolves the constructor argument by type from the container, so a matching definition
     * must be registered.
     */
    val deviceIdUtil: Definition<DeviceIdUtil> = { DeviceIdUtil(get()) }

    // app (ModuleBuilder 1)
    val configProvider: Definition<ConfigProvider> = { ConfigProvider.fromSettings() }
    val appComponent: Definition<AppComponent> = { AppComponent() }
    /**
     * Builds its API from the registered Retrofit, so the services module must be loaded as well.
     */
    val adReportRepository: Definition<AdReportRepository> = { AdReportRepository(get<retrofit2.Retrofit>()) }
    /** The WeChat API, registered under the wxAppId setting. */
    val wxApi: Definition<IWXAPI> = {
        val appId = getProperty("wxAppId", "")
        WXAPIFactory.createWXAPI(androidContext(), appId, true).also { it.registerApp(appId) }
    }
    val requestHelper: Definition<RequestHelper> = { RequestHelper() }
    /**
     * Built with no arguments; nothing is taken from the container here.
     */
    val adService: Definition<AdService> = { AdService() }

    // services (ModuleBuilder 6)
    /** The one Retrofit: the baseUrl setting, JSON in and out, answers decrypted with requestKey. */
    val retrofit: Definition<retrofit2.Retrofit> = {
        retrofit2.Retrofit.Builder()
            .baseUrl(getProperty("baseUrl", "http://127.0.0.1:8080/"))
            .client(get())
            .addConverterFactory(app.convert.GsonConverterFactory(get(), getPropertyOrNull("requestKey")))
            .build()
    }

    // factories (ModuleBuilder 4): the view models screens get through Koin's viewModel()
    val itineraryViewModel: Definition<ItineraryViewModel> = { ItineraryViewModel() }
    /**
     * These are plain constructor lambdas. Whether Koin keeps one instance or makes many depends
     * on how ModuleBuilder registers them.
     */
    val bodyDataViewModel: Definition<BodyDataViewModel> = { BodyDataViewModel() }

    // view models (ModuleBuilder 7)
    val splanViewModel: Definition<SplanViewModel> = { SplanViewModel() }
    val countTimerViewModel: Definition<CountTimerViewModel> = { CountTimerViewModel() }
    val planRunViewModel: Definition<PlanRunViewModel> = { PlanRunViewModel() }
    val mainViewModel: Definition<MainViewModel> = { MainViewModel() }
    val placeholderViewModel: Definition<PlaceholderViewModel> = { PlaceholderViewModel() }
    val brisaTroViewModel: Definition<BrisaTroViewModel> = { BrisaTroViewModel() }
    val drinkWaterViewModel: Definition<DrinkWaterViewModel> = { DrinkWaterViewModel() }
    val stubViewModel: Definition<StubViewModel> = { StubViewModel() }
}
