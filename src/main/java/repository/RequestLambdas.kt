package repository

/** Shared values of repository requests. */
object RequestLambdas {
    /** The tag that names a repository request in the log. */
    const val defaultHandler = "RepositoryRequest"
}
