/*
 * Suspend block that asks SportViewModel for motion tags and puts their list into the fragment's
 * catalog adapter.
 */
package app.sport.actions

import app.result.Success
import com.dalbenix.nhealthywalk.api.model.MotionTagBean
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogFragment
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import kotlinx.coroutines.CoroutineScope

/** Fills SportCatalogFragment's sport list with the server's motion tags. */
class SportCatalogLoader(private val fragment: SportCatalogFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // viewModel is cast to SportViewModel; any other type throws ClassCastException.
        val result = (fragment.viewModel as SportViewModel).fetchMotionTags()
        // On failure the adapter keeps its current list.
        if (result is Success<*>) {
            fragment.catalogAdapter.setList((result.data as MotionTagBean).list)
        }
    }
}
