package breathe

import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheHomeData
import com.dalbenix.nhealthywalk.ui.breath.BreatheViewModel
import result.Result

/** The breathing home totals. */
suspend fun fetchBreatheHome(vm: BreatheViewModel): Result<BreatheHomeData> = vm.fetchHome()

/** The training config of category [type]. */
suspend fun fetchBreatheConfig(vm: BreatheViewModel, type: Int): Result<BreatheConfigData> =
    vm.fetchConfig(type)
