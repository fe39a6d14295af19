/*
 * Sends a save action for the reel, silently dropping any exception.
 */
package com.midarel.ui

internal suspend fun saveReel(reel: ReelItem) {
    try {
        RetrofitClient.api.interactReel(reelId = reel.id, action = "save")
    } catch (e: Exception) {
        // Failures are ignored
    }
}
