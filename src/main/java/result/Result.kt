/*
 * A sealed type with two cases, so a when over a Result needs no else branch, and a Failure always
 * carries a BusinessException.
 */
package result

import ad.device.BusinessException

/**
 * The outcome of one server call: [Success] with the answer's data, or [Failure] with the error.
 * The packages app.result, apiresult, a6, app.api, network and response name these same classes.
 */
sealed class Result<out T> {
    class Success<out T>(val data: T) : Result<T>() {
        override fun toString(): String = "Success(data=$data)"
    }

    class Failure<out T>(val error: BusinessException) : Result<T>() {
        /** The same error, under the name some callers read. */
        val exception: BusinessException get() = error

        override fun toString(): String = "Failure(error=$error)"
    }
}

/**
 * These top-level aliases let callers write Success and Failure without the Result prefix.
 */
typealias Success<T> = Result.Success<T>
typealias Failure<T> = Result.Failure<T>
