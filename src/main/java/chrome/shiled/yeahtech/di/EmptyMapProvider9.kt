package chrome.shiled.yeahtech.di

/**
 * Passed to resolveInstance for the preferences repository in BillingHelperFactory, so it gets no
 * parameters.
 */
object EmptyMapProvider9 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
