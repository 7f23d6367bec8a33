/*
 * Supplies an empty parameter map for resolutions that take no injection parameters.
 */
package chrome.shiled.yeahtech.di

object EmptyParamsLookup : () -> Map<String, Any> {
    override fun invoke() = mapOf<String, Any>()
}
