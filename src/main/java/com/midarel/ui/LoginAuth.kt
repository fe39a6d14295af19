/*
 * Sends login or signup credentials and reports the outcome, calling onLoginSuccess with the
 * username or showing a toast.
 */
package com.midarel.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun submitLogin(
    onLoginSuccess: (String) -> Unit,
    context: Context,
    isSignupMode: MutableState<Boolean>,
    identity: MutableState<String>,
    password: MutableState<String>,
    nameInput: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    try {
        val r = RetrofitClient.api.authenticate(
            if (isSignupMode.value) "signup" else "login",
            identity.value,
            password.value,
            nameInput.value
        )
        try {
            isLoading.value = false
            // Both status "success" and a non-null username are needed; otherwise the server
            // message, or "Error!", is toasted.
            if (r.status == "success" && r.username != null) {
                onLoginSuccess(r.username)
            } else {
                Toast.makeText(context, r.message ?: "Error!", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Exceptions thrown by onLoginSuccess or the toast itself are reported here as a
            // network error.
            isLoading.value = false
            Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Request failures clear isLoading too.
        isLoading.value = false
        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
    }
}
