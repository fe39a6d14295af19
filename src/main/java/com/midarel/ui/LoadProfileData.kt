/*
 * Loads one user's profile in the given scope and fills both the shown profile and the four edit
 * fields from it, with nulls becoming empty strings. isLoading rises before launching and falls
 * after the request whether it succeeded or failed, and a failure keeps the previous values.
 */
package com.midarel.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun loadProfileData(
    scope: CoroutineScope, isLoading: MutableState<Boolean>, username: String, profileData: MutableState<UserProfileData?>,
    editName: MutableState<String>, editBio: MutableState<String>, editGender: MutableState<String>, editSocialLink: MutableState<String>
) {
    isLoading.value = true
    scope.launch {
        try {
            val p = RetrofitClient.api.getDynamicProfile(username)
            profileData.value = p
            editName.value = p.name ?: ""
            editBio.value = p.bio ?: ""
            editGender.value = p.gender ?: ""
            editSocialLink.value = p.socialLink ?: ""
        } catch (e: Exception) {}
        isLoading.value = false
    }
}
