package chrome.shiled.yeahtech.di

/**
 * Returns an empty, read-only map, so the resolved definition gets no parameters.
 */
object EmptyMapProvider5 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
