package result

/** The breathing screens' name for the one result family of app.result. */
typealias Result<T> = app.result.Result<T>
typealias Success<T> = app.result.Success<T>
typealias Failure<T> = app.result.Failure<T>
