package com.midarel.ui

/**
 * Sends a like. Any exception is swallowed, so failures stay invisible to callers.
 */
internal suspend fun likeReel(reel: ReelItem) {
    try {
        RetrofitClient.api.interactReel(reelId = reel.id, action = "like")
    } catch (e: Exception) {
        // Failures are ignored
    }
}
