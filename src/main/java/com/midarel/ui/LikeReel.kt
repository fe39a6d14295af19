/*
 * Sends a "like" for a reel and ignores failures.
 */
package com.midarel.ui

import androidx.compose.runtime.MutableState

suspend fun likeSelectedReel(selectedViewingReel: MutableState<ReelItem?>) {
    // A null selectedViewingReel throws at !!, which the catch swallows, so nothing is sent.
    try { RetrofitClient.api.interactReel(selectedViewingReel.value!!.id, "like") } catch (e: Exception) {}
}

internal suspend fun likeReel(reel: ReelItem) {
    try {
        RetrofitClient.api.interactReel(reelId = reel.id, action = "like")
    } catch (e: Exception) {
        // Failures are ignored
    }
}
