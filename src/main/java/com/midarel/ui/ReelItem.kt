/*
 * One reel record from the reels endpoint, with counts kept as strings; defaults apply only to
 * Kotlin-side construction.
 */
package com.midarel.ui

data class ReelItem(
    val id: String,
    val videoUrl: String,
    val username: String,
    val userAvatar: String?,
    val caption: String,
    val description: String? = "",
    val hashtags: String? = "",
    val link: String? = "",
    val likes: String,
    val comments: String,
    val shares: String,
    val views: String? = "0",
    val timestamp: String? = "Aaj 12 baje upload hua"
)
