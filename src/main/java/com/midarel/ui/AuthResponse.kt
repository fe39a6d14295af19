/*
 * JSON reply shared by auth and every dynamic_profile POST.
 */
package com.midarel.ui

data class AuthResponse(
    val status: String,
    val message: String?,
    val username: String?,
    val name: String?
)
