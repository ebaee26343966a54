package app.api

/** The one result family lives in app.result. */
typealias Result<T> = app.result.Result<T>
typealias Success<T> = app.result.Success<T>
typealias Failure<T> = app.result.Failure<T>
