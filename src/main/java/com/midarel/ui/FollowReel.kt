/*
 * Sends a follow action for the reel, silently dropping any exception.
 */
package com.midarel.ui

internal suspend fun followReel(reel: ReelItem) {
    try {
        RetrofitClient.api.interactReel(reelId = reel.id, action = "follow")
    } catch (e: Exception) {
        // Failures are ignored
    }
}
