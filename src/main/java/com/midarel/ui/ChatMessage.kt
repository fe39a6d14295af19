package com.midarel.ui

// यूजर के लिए कस्टम मैसेज मॉडल
data class ChatMessage(val sender: String, val message: String, val time: String)
