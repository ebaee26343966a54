package repository

/** Shared values of repository requests. */
object RequestTags {
    /** The tag that names a repository request in the log. */
    const val REPOSITORY_REQUEST = "RepositoryRequest"
}
