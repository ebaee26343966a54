/*
 * The alias lets subclasses name Coil's request type simply as ImageRequest.
 */
package lanronor

/** The request an image result answers: Coil's. */
typealias ImageRequest = coil.request.ImageRequest

/** The result of loading an image for [request]. */
abstract class ImageResult {
    abstract val request: ImageRequest
}
