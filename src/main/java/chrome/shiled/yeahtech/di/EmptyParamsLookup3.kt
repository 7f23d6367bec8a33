package chrome.shiled.yeahtech.di

/**
 * Behaves like EmptyParamsLookup: every call returns an empty parameter map.
 */
object EmptyParamsLookup3 : () -> Map<String, Any> {
    override fun invoke() = mapOf<String, Any>()
}
