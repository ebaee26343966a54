package ads

fun interface AdIgnoringLambda3: (AdData, Int, Int) -> Unit {
    override fun invoke(ad: AdData, width: Int, height: Int)
    companion object {
        // Both instances discard the ad and both Int arguments.
        val firstIgnorer = AdIgnoringLambda3 { _, _, _ -> }
        val secondIgnorer = AdIgnoringLambda3 { _, _, _ -> }
    }
}
