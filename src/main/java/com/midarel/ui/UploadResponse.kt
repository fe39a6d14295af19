/*
 * Reply body with a status and an optional message that the UI toasts.
 */
package com.midarel.ui

data class UploadResponse(
    val status: String,
    val message: String?
)
