/*
 * Handles a dialog result code by first passing it to listener and then exiting the node so the
 * workflow moves on. Only a non-zero type with code 200 also records the VIP dialog as shown.
 */
package welvevan

import com.pelsavel.android.me.repository.localcache.AdLocalCache

class DismissCallback(
    val listener: (Int) -> Unit,
    val node: DialogNode,
    val workFlow: WorkFlow,
    val type: Int,
) : (Int) -> Unit {
    /**
     * This is always true, so every code, not only 200, ends in node.exit.
     */
    val retryOnFailure: Boolean = true

    fun onResult(code: Int) {
        when (type) {
            0 -> {
                listener(code)
                when (code) {
                    200 -> {
                        node.exit(workFlow, null)
                    }

                    else -> {
                        if (retryOnFailure) {
                            node.exit(workFlow, null)
                        }
                    }
                }
            }

            else -> {
                listener(code)
                when (code) {
                    200 -> {
                        // This is the only place the flag is set, so after a 200 result a
                        // non-privacy DialogNode no longer passes canEnter.
                        AdLocalCache.vipDialogShowed = true
                        node.exit(workFlow, null)
                    }

                    else -> {
                        if (retryOnFailure) {
                            node.exit(workFlow, null)
                        }
                    }
                }
            }
        }
    }

    override fun invoke(code: Int) {
        onResult(code)
    }
}
