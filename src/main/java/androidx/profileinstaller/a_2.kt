package androidx.profileinstaller

/**
 * The a field picks the run branch; each constructor must store c and d with the types that branch
 * casts them to, or run throws ClassCastException.
 */
class a_2 : Runnable {
    @JvmField
    val a: Int

    @JvmField
    val b: Int

    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    constructor(b: Int, c: Function0<Unit>, d: Function1<Int, Unit>) {
        this.a = 3
        this.b = b
        this.c = c
        this.d = d
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.a) {
            else -> {
                // Code 200 calls the no-argument callback c; any other code is passed to d as its
                // argument.
                if (this.b == 200) {
                    (this.c as Function0<Unit>).invoke()
                } else {
                    (this.d as Function1<Int, Unit>).invoke(this.b)
                }
            }
        }
    }

    constructor(c: Any?, b: Int, d: Any?, a: Int) {
        this.a = a
        this.c = c
        this.b = b
        this.d = d
    }
}
