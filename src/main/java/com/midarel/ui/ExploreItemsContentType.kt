/*
 * Turns an item-based content-type function into an index-based one by reading items[index] first.
 */
package com.midarel.ui

import kotlin.jvm.internal.Lambda

internal class ExploreItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
