/*
 * Carries an error code and optional message as an AdResult.
 */
package ads

/**
 * 错误信息
 */
data class ErrorResult(
    val code: Int, val message: String?
) : AdResult {

    override fun toString(): String = "Error(code=$code, message=$message)"
}
