/*
 * Saves a reel's edited caption and description, then closes the edit sheet, shows a toast and
 * reloads the profile so the change appears. The API call runs first, so if it throws, the sheet
 * stays open and nothing is reloaded.
 */
package com.midarel.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun updateReelDetails(
    currentUser: String, reelToEdit: ReelItem, context: Context,
    videoEditCaption: MutableState<String>, videoEditDesc: MutableState<String>,
    showCreatorEditSheetForReel: MutableState<ReelItem?>, scope: CoroutineScope,
    isLoading: MutableState<Boolean>, username: String, profileData: MutableState<UserProfileData?>,
    editName: MutableState<String>, editBio: MutableState<String>,
    editGender: MutableState<String>, editSocialLink: MutableState<String>
) {
    // An empty caption input keeps the reel's current caption, but the description is sent as
    // typed, even when empty.
    val newCap = videoEditCaption.value.ifEmpty { reelToEdit.caption }
    RetrofitClient.api.editVideoDetails(reelId = reelToEdit.id, username = currentUser, caption = newCap, description = videoEditDesc.value, hashtags = reelToEdit.hashtags ?: "", link = reelToEdit.link ?: "")

    showCreatorEditSheetForReel.value = null
    Toast.makeText(context, "Video Successfully Updated Live!", Toast.LENGTH_SHORT).show()
    loadProfileData(scope, isLoading, username, profileData, editName, editBio, editGender, editSocialLink)
}
