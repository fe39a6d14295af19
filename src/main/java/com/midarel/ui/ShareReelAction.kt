/*
 * Click handler for a friend: on the chat tab it opens a chat with that friend, and on any other
 * tab it opens the system share chooser with a text message naming the friend.
 */
package com.midarel.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

internal class ShareReelAction(private val friend: FriendStatus, private val context: Context, private val selectedTab: MutableState<String>, private val activeChatUser: MutableState<String?>) : () -> Unit {
    override fun invoke() {
            // Only the exact tab value "chat" opens a chat, and every other value shares.
            if (selectedTab.value == "chat") {
                activeChatUser.value = friend.username
            } else {
                val shareIntent = Intent(Intent.ACTION_SEND); shareIntent.type = "text/plain"; shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this reel on Talent KR with ${friend.name}!")
                context.startActivity(Intent.createChooser(shareIntent, "Share Reel"))
            }
    }
}
