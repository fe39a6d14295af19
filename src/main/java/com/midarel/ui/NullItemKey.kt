package com.midarel.ui

/**
 * Returns null for every input.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }
}
