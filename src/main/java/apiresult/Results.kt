/*
 * Lets this package name the shared Result types without importing result.
 */
package apiresult

/** The one result family lives in the package result. */
typealias Result<T> = result.Result<T>
typealias Success<T> = result.Result.Success<T>
typealias Failure<T> = result.Result.Failure<T>
