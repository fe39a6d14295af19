/*
 * Sends the edited profile fields to the API, hides the edit sheet, shows a confirmation toast,
 * then calls loadProfileData with the same state holders.
 */
package com.midarel.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun saveProfile(
    currentUser: String,
    context: Context,
    editName: MutableState<String>,
    editBio: MutableState<String>,
    editGender: MutableState<String>,
    editSocialLink: MutableState<String>,
    showEditSheet: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    username: String,
    profileData: MutableState<UserProfileData?>
) {
    // The action parameter keeps its default value.
    RetrofitClient.api.updateProfile(
        username = currentUser,
        name = editName.value,
        bio = editBio.value,
        gender = editGender.value,
        socialLink = editSocialLink.value
    )
    // These steps run only if updateProfile returns; an exception propagates to the caller and
    // skips them.
    showEditSheet.value = false
    Toast.makeText(context, "Profile Saved!", Toast.LENGTH_SHORT).show()
    // The reload uses username, while the update used currentUser; both are passed in separately.
    loadProfileData(
        scope = scope,
        isLoading = isLoading,
        username = username,
        profileData = profileData,
        editName = editName,
        editBio = editBio,
        editGender = editGender,
        editSocialLink = editSocialLink
    )
}
