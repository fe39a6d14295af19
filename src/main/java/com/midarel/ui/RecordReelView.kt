/*
 * Reports a view of the reel, ignoring any failure.
 */
package com.midarel.ui

internal suspend fun recordReelView(reel: ReelItem) {
    try {
        RetrofitClient.api.interactReel(reelId = reel.id, action = "view")
    } catch (e: Exception) {
        // Failures are ignored
    }
}
