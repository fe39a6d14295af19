package com.midarel.ui

// दोस्त के लाइव स्टेटस का मॉडल
data class FriendStatus(
    val username: String,
    val name: String,
    val isOnline: Boolean,
    val lastSeen: String
)
