/*
 * Builds the app's whole Compose UI: a login screen until a username is set, then a five-tab main
 * screen backed by one REST API reached through RetrofitClient.api. app holds the signed-in
 * username and swaps loginScreen for mainScreen once the login callback stores it. mainScreen
 * keeps all screen state in remembered MutableState values and passes them to top-level helper and
 * suspend functions, which write results back and so trigger recomposition. Network work runs in
 * the composition's coroutine scope, mostly through a run wrapper that turns any exception into a
 * "Network Error" toast. reelCard gives each shown reel its own player and records a view once per
 * reel id.
 */
package com.midarel.ui

import android.util.Base64
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Remembers a MutableState seeded with value on first composition only; later recompositions
 * return the same holder and ignore the argument, so callers change it through .value.
 */
@Composable
fun <T> state(value: T) = remember { mutableStateOf(value) }

@Composable
fun app() {
    // Null means nobody is signed in; the value lives only in this composition, so nothing
    // survives a restart.
    val currentUser = state<String?>(null)
    MaterialTheme {
        val user = currentUser.value
        // The login callback receives the username to store; setting it recomposes this block into
        // mainScreen, which keys its profile, upload and delete calls on that name.
        if (user == null) loginScreen { currentUser.value = it } else mainScreen(user)
    }
}

@Composable
fun field(label: String, state: MutableState<String>) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) })
}

@Composable
fun loginScreen(onLoginSuccess: (String) -> Unit) {
    // Captured during composition because the click lambda and the coroutine cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The same username and password states serve both modes, so typed values survive a toggle and
    // only the Name field appears or disappears.
    val isSignupMode = state(false)
    val identity = state("")
    val password = state("")
    val nameInput = state("")
    // Set true before the coroutine starts so the button disables at once and blocks a second
    // submit; this function never clears it, and only submitLogin is handed the state.
    val isLoading = state(false)
    Column {
        field("Username", identity)
        field("Password", password)
        if (isSignupMode.value) field("Name", nameInput)
        Button(onClick = {
            isLoading.value = true
            scope.launch { submitLogin(onLoginSuccess, context, isSignupMode, identity, password, nameInput, isLoading) }
        }, enabled = !isLoading.value) { Text(if (isSignupMode.value) "Sign Up" else "Login") }
        TextButton(onClick = { isSignupMode.value = !isSignupMode.value }) {
            Text(if (isSignupMode.value) "Have an account? Login" else "New here? Sign Up")
        }
    }
}

@Composable
fun mainScreen(currentUser: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val toast = { message: String -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    val selectedTab = state("home")
    val selectedTabMode = state("Reels")
    // The feed load starts at first composition, so the screen begins in the loading state.
    val reelsList = state(listOf<ReelItem>())
    val isLoading = state(true)
    val selectedViewingReel = state<ReelItem?>(null)
    val shareReel = state<ReelItem?>(null)
    val activeChatUser = state<String?>(null)
    val friends = state(listOf<FriendStatus>())
    val profileData = state<UserProfileData?>(null)
    val editName = state("")
    val editBio = state("")
    val editGender = state("")
    val editSocialLink = state("")
    val query = state("")
    val creators = state(listOf<UserProfileData>())
    val caption = state("")
    val description = state("")
    val hashtags = state("")
    val link = state("")
    val filePath = state("")
    val imagePath = state("")
    val message = state("")
    val videoEditCaption = state("")
    val videoEditDesc = state("")
    // Keyed on the chat partner, so choosing another user or clearing it to null yields a fresh
    // empty list; messages are held only in memory.
    val messages = remember(activeChatUser.value) { mutableStateListOf<ChatMessage>() }
    val showEditSheet = state(false)
    val showCreatorEditSheetForReel = state<ReelItem?>(null)
    // Launches a new feed load for the current mode; Like and Follow call it afterwards so counts
    // and the Following feed refresh.
    val reload: () -> Unit = { scope.launch { loadHomeReels(selectedTabMode, reelsList, isLoading) } }
    val loadProfile = { loadProfileData(scope, isLoading, currentUser, profileData, editName, editBio, editGender, editSocialLink) }
    // Runs a suspend job in a launched coroutine; any Exception it throws, from a file read as
    // much as a request, skips the rest of the job and shows one "Network Error" toast.
    val run = { job: suspend () -> Unit -> scope.launch { try { job() } catch (e: Exception) { toast("Network Error") } } }
    // Keyed on the mode, so switching between Reels and Following cancels the running load and
    // starts one for the new mode; it also performs the first load.
    LaunchedEffect(selectedTabMode.value) { loadHomeReels(selectedTabMode, reelsList, isLoading) }
    // Runs once while mainScreen stays composed: loads the profile, then builds friends from an
    // empty-query creator search minus the current user, using the username when a creator has no
    // name; a failed search leaves the list empty without a message.
    LaunchedEffect(Unit) {
        loadProfile()
        try {
            friends.value = RetrofitClient.api.searchCreators("").filter { it.username != currentUser }
                .map { FriendStatus(it.username, it.name ?: it.username, false, "") }
        } catch (e: Exception) {}
    }
    Column {
        Row {
            for (tab in listOf("home", "explore", "upload", "chat", "profile")) {
                // Changing tab also clears the chat partner, so the chat tab always reopens on the
                // friend list.
                TextButton(onClick = { selectedTab.value = tab; activeChatUser.value = null }) { Text(tab) }
            }
        }
        // Read once per composition so the branches below test stable locals and smart-cast them
        // to non-null.
        val viewing = selectedViewingReel.value
        val sharing = shareReel.value
        val chatUser = activeChatUser.value
        val p = profileData.value
        val reelToEdit = showCreatorEditSheetForReel.value
        // On home a pending share picker outranks an opened reel, which outranks the feed list.
        when (selectedTab.value) {
            "home" -> if (sharing != null) Column {
                Text("Share with")
                // Picking a friend closes the picker first, then builds a ShareReelAction for that
                // friend and invokes it immediately.
                for (friend in friends.value) TextButton(onClick = {
                    shareReel.value = null
                    ShareReelAction(friend, context, selectedTab, activeChatUser)()
                }) { Text(friend.name) }
            } else if (viewing != null) Column {
                reelCard(viewing) {}
                // Acts on the reel held in selectedViewingReel, then refreshes the feed.
                Button(onClick = { scope.launch { likeSelectedReel(selectedViewingReel); reload() } }) { Text("Like this reel") }
                TextButton(onClick = { selectedViewingReel.value = null }) { Text("Back") }
            } else Column {
                Row { for (mode in listOf("Reels", "Following")) TextButton(onClick = { selectedTabMode.value = mode }) { Text(mode) } }
                LazyColumn {
                    // Keyed by reel id so each card keeps its own remembered player across feed
                    // reloads.
                    items(reelsList.value, key = { it.id }) { reel ->
                        reelCard(reel) {
                            TextButton(onClick = { scope.launch { likeReel(reel); reload() } }) { Text("Like") }
                            TextButton(onClick = { scope.launch { followReel(reel); reload() } }) { Text("Follow") }
                            // Unlike Like and Follow, Save does not reload the feed.
                            TextButton(onClick = { scope.launch { saveReel(reel) } }) { Text("Save") }
                            TextButton(onClick = { shareReel.value = reel }) { Text("Share") }
                            TextButton(onClick = { selectedViewingReel.value = reel }) { Text("Open") }
                        }
                    }
                }
            }
            "explore" -> {
                field("Search creators", query)
                Button(onClick = { run { creators.value = RetrofitClient.api.searchCreators(query.value) } }) { Text("Search") }
                // Widened to List<Any?> and cast back per item: the key maps each entry to its
                // username, and every item spans one of the two fixed columns.
                val items: List<Any?> = creators.value
                LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                    @Suppress("UNCHECKED_CAST")
                    items(
                        count = items.size,
                        key = ExploreItemsKey({ (it as UserProfileData).username }, items) as (Int) -> Any,
                        span = ExploreItemsSpan({ _, _ -> GridItemSpan(1) }, items),
                        contentType = ExploreItemsContentType(ExploreItemsNullContentType, items)
                    ) { index ->
                        val creator = items[index] as UserProfileData
                        // Shows the display name, or the username when name is null, then the
                        // handle.
                        Text("${creator.name ?: creator.username} @${creator.username}")
                    }
                }
            }
            "upload" -> {
                field("Video file", filePath)
                field("Caption", caption)
                field("Description", description)
                field("Hashtags", hashtags)
                field("Link", link)
                Button(onClick = {
                    run {
                        // OkHttp reads the file only when it writes the body, so a missing path
                        // fails inside run and surfaces as "Network Error".
                        val file = File(filePath.value)
                        val text = "text/plain".toMediaType()
                        val video = MultipartBody.Part.createFormData("video", file.name, file.asRequestBody("video/*".toMediaType()))
                        // Sends the video part plus six plain-text parts in this order; the avatar
                        // part is the loaded profile's avatar, or empty before the profile
                        // arrives. The toast shows the server message, or "Error!" when it is
                        // null.
                        toast(RetrofitClient.api.uploadReel(
                            video, caption.value.toRequestBody(text), description.value.toRequestBody(text),
                            hashtags.value.toRequestBody(text), link.value.toRequestBody(text),
                            currentUser.toRequestBody(text), (p?.avatar ?: "").toRequestBody(text)
                        ).message ?: "Error!")
                    }
                }) { Text("Upload") }
            }
            "chat" -> if (chatUser == null) {
                // Tapping a friend here invokes the same ShareReelAction the share picker uses.
                for (friend in friends.value) TextButton(onClick = ShareReelAction(friend, context, selectedTab, activeChatUser)) { Text(friend.name) }
            } else {
                Text("Chat with @$chatUser")
                for (m in messages) Text("${m.sender}: ${m.message}")
                field("Message", message)
                // Send only appends locally with the sender, text and current time-of-day string,
                // then clears the input; this branch makes no API call.
                Button(onClick = { messages.add(ChatMessage(currentUser, message.value, java.time.LocalTime.now().toString())); message.value = "" }) { Text("Send") }
            }
            else -> {
                // Falls back to the username before the profile loads or when it has no name.
                Text("${p?.name ?: currentUser} @$currentUser")
                Text(p?.bio ?: "")
                // The profile form outranks the reel form when both flags are set.
                if (showEditSheet.value) {
                    field("Name", editName)
                    field("Bio", editBio)
                    field("Gender", editGender)
                    field("Social link", editSocialLink)
                    Button(onClick = {
                        run { saveProfile(currentUser, context, editName, editBio, editGender, editSocialLink, showEditSheet, scope, isLoading, currentUser, profileData) }
                    }) { Text("Save") }
                } else if (reelToEdit != null) {
                    field("Caption", videoEditCaption)
                    field("Description", videoEditDesc)
                    Button(onClick = {
                        run { updateReelDetails(currentUser, reelToEdit, context, videoEditCaption, videoEditDesc, showCreatorEditSheetForReel, scope, isLoading, currentUser, profileData, editName, editBio, editGender, editSocialLink) }
                    }) { Text("Update") }
                } else {
                    TextButton(onClick = { showEditSheet.value = true }) { Text("Edit Profile") }
                    field("Image file", imagePath)
                    Button(onClick = {
                        run { uploadAvatar(currentUser, Base64.encodeToString(File(imagePath.value).readBytes(), Base64.NO_WRAP), context, currentUser, profileData) }
                    }) { Text("Change Picture") }
                    // Lists reels of the last loaded profile; a null profile or null reels list
                    // shows none.
                    for (reel in p?.reels ?: emptyList()) Row {
                        Text(reel.caption)
                        // Prefills the description from the reel (empty when null) but starts the
                        // caption blank, then opens the reel form for that reel.
                        TextButton(onClick = { videoEditCaption.value = ""; videoEditDesc.value = reel.description ?: ""; showCreatorEditSheetForReel.value = reel }) { Text("Edit") }
                        TextButton(onClick = {
                            run { toast(RetrofitClient.api.deletePost(username = currentUser, reelId = reel.id).message ?: "Error!"); loadProfile() }
                        }) { Text("Delete") }
                    }
                }
            }
        }
    }
}

@Composable
fun reelCard(reel: ReelItem, actions: @Composable () -> Unit) {
    val context = LocalContext.current
    // One player per reel id: built, given the video URL and started the first time this id
    // composes, and rebuilt if the card shows another id.
    val exoPlayer = remember(reel.id) {
        ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(reel.videoUrl)); prepare(); play() }
    }
    // Keyed on the same id as the player, so the effect is torn down and re-created whenever the
    // player is replaced.
    DisposableEffect(reel.id) { ExoPlayerDisposable(exoPlayer) }
    // Records a view each time a card with this id enters composition, so a card scrolled out and
    // back in records again.
    LaunchedEffect(reel.id) { recordReelView(reel) }
    Column {
        Text("@${reel.username}: ${reel.caption}")
        Text("${reel.likes} likes · ${reel.views} views")
        Row { actions() }
    }
}
