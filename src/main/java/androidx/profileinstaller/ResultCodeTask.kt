/*
 * Turns a result code into a call to one of two callbacks, deferred as a Runnable.
 */
package androidx.profileinstaller

/**
 * The kind field picks the run branch; each constructor must store onSuccess and onFailure with the
 * types that branch casts them to, or run throws ClassCastException.
 */
class ResultCodeTask : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val code: Int

    @JvmField
    val onSuccess: Any?

    @JvmField
    val onFailure: Any?

    constructor(code: Int, onSuccess: Function0<Unit>, onFailure: Function1<Int, Unit>) {
        // The typed constructor fixes kind 3 and checks the callback types at compile time.
        this.kind = 3
        this.code = code
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // kind is never compared: every task takes the else branch, so, for example, code 404
        // calls onFailure(404).
        when (this.kind) {
            else -> {
                // Code 200 calls the no-argument callback onSuccess; any other code is passed to
                // onFailure as its argument.
                if (this.code == 200) {
                    (this.onSuccess as Function0<Unit>).invoke()
                } else {
                    (this.onFailure as Function1<Int, Unit>).invoke(this.code)
                }
            }
        }
    }

    /**
     * The untyped constructor checks nothing; a wrong callback type fails only when run executes.
     */
    constructor(onSuccess: Any?, code: Int, onFailure: Any?, kind: Int) {
        this.kind = kind
        this.onSuccess = onSuccess
        this.code = code
        this.onFailure = onFailure
    }
}
