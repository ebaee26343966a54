/*
 * The SYNCHRONIZED lazy lets concurrent first reads share a single repository instance.
 */
package com.dalbenix.nhealthywalk.ui.train

import androidx.lifecycle.ViewModel
import repository.TrainRepository
import retrofit2.Retrofit

/** The training videos; the repository is built on first use from the app's Retrofit (Koin). */
class TrainViewModel : ViewModel() {

    val repositoryLazy: Lazy<TrainRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TrainRepository(com.bumptech.glide.UiHelpers.koin().get<Retrofit>())
    }
}
