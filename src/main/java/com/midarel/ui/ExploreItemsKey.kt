/*
 * Turns an item-based key function into an index-based one by reading items[index].
 */
package com.midarel.ui

import kotlin.jvm.internal.Lambda

internal class ExploreItemsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
