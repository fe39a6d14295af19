/*
 * Profile returned by the API; every field but username may be null, and the UI substitutes
 * fallbacks.
 */
package com.midarel.ui

data class UserProfileData(
    val username: String,
    val name: String?,
    val bio: String?,
    val gender: String?,
    val socialLink: String?,
    val avatar: String?,
    val reels: List<ReelItem>?
)
