/*
 * Uploads a base64 avatar, and only on a "success" status shows a toast and refetches the profile.
 */
package com.midarel.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun uploadAvatar(currentUser: String, base64String: String, context: Context, username: String, profileData: MutableState<UserProfileData?>) {
    val api = RetrofitClient.api
    val res = api.updateAvatar(username = currentUser, avatarBase64 = base64String)
    if (res.status == "success") {
        Toast.makeText(context, "DP Successfully Updated in Circle!", Toast.LENGTH_SHORT).show()
        // Refetches by username, not currentUser, so the profile being viewed is what gets
        // refreshed.
        profileData.value = api.getDynamicProfile(username)
    }
}
