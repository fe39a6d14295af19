package com.midarel.ui

import kotlin.jvm.internal.Lambda

// Default content type for grid items: every item maps to null.
internal object ExploreItemsNullContentType : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Receives the item rather than its index, so the argument is ignored.
     */
    override fun invoke(item: Any?): Any? = null
}
