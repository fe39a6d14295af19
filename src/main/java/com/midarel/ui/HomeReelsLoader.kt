/*
 * Fetches reels for the selected home tab into reelsList, clearing isLoading afterwards even if
 * fetching fails.
 */
package com.midarel.ui

import androidx.compose.runtime.MutableState

suspend fun loadHomeReels(selectedTabMode: MutableState<String>, reelsList: MutableState<List<ReelItem>>, isLoading: MutableState<Boolean>) {
    try {
        // "Reels" requests "For You"; any other value requests "Following".
        val cat = if (selectedTabMode.value == "Reels") "For You" else "Following"
        val r = RetrofitClient.api.getReelsByCategory(cat)
        try { reelsList.value = r } catch (e: Exception) {}
    } catch (e: Exception) {}
    isLoading.value = false
}
