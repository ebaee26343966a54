/*
 * The TrainApi is created from Retrofit on the first service() call, and every later call returns
 * that same instance.
 */
package repository

import com.dalbenix.nhealthywalk.api.TrainApi
import retrofit2.Retrofit

/** Reaches the training videos through the app's Retrofit. */
class TrainRepository(private val retrofit: Retrofit) {

    private val api by lazy { retrofit.create(TrainApi::class.java) }

    fun service(): TrainApi = api
}
