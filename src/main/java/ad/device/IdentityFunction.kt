package ad.device

// A Function1 that returns its input unchanged
internal object IdentityFunction : Function1<Any?, Any?> {
    /**
     * Returns the same reference it gets, so null passes through as null.
     */
    override fun invoke(value: Any?): Any? {
        return value
    }
}
