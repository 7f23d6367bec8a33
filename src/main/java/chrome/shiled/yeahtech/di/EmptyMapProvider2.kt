package chrome.shiled.yeahtech.di

/**
 * Passed to resolveInstance for IabHelper in BillingHelperFactory, so it gets no parameters.
 */
object EmptyMapProvider2 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
