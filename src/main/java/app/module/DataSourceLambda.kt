package app.module

import app.store.PreferenceFlow
import com.bumptech.glide.AppHelpers
import kotlinx.coroutines.CoroutineScope

class DataSourceLambda(private val app: AppComponent) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the flow comes from tertiary's preference store.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val data = app.tertiary.value.preferenceStore().dataStore.data
        AppHelpers.collect(PreferenceFlow(data, 1), ValueCheckLambda(app))
    }
}
