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
import androidx.compose.material3.Surface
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.fillMaxSize
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

@Composable
fun app() {
    val currentUser = remember { mutableStateOf<String?>(null) }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            val user = currentUser.value
            if (user == null) loginScreen { currentUser.value = it } else mainScreen(user)
        }
    }
}

@Composable
fun field(label: String, state: MutableState<String>) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) })
}

@Composable
fun loginScreen(onLoginSuccess: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isSignupMode = remember { mutableStateOf(false) }
    val identity = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val nameInput = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    Column {
        Text("Talent KR", style = MaterialTheme.typography.headlineMedium)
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
    val selectedTab = remember { mutableStateOf("home") }
    val selectedTabMode = remember { mutableStateOf("Reels") }
    val reelsList = remember { mutableStateOf(listOf<ReelItem>()) }
    val isLoading = remember { mutableStateOf(true) }
    val selectedViewingReel = remember { mutableStateOf<ReelItem?>(null) }
    val shareReel = remember { mutableStateOf<ReelItem?>(null) }
    val activeChatUser = remember { mutableStateOf<String?>(null) }
    val friends = remember { mutableStateOf(listOf<FriendStatus>()) }
    val profileData = remember { mutableStateOf<UserProfileData?>(null) }
    val editName = remember { mutableStateOf("") }
    val editBio = remember { mutableStateOf("") }
    val editGender = remember { mutableStateOf("") }
    val editSocialLink = remember { mutableStateOf("") }
    val reload: () -> Unit = { scope.launch { loadHomeReels(selectedTabMode, reelsList, isLoading) } }
    val loadProfile = { loadProfileData(scope, isLoading, currentUser, profileData, editName, editBio, editGender, editSocialLink) }
    LaunchedEffect(selectedTabMode.value) { loadHomeReels(selectedTabMode, reelsList, isLoading) }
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
                TextButton(onClick = { selectedTab.value = tab; activeChatUser.value = null }) { Text(tab) }
            }
        }
        val viewing = selectedViewingReel.value
        val sharing = shareReel.value
        when {
            selectedTab.value == "home" && sharing != null -> Column {
                Text("Share with")
                for (friend in friends.value) TextButton(onClick = {
                    shareReel.value = null
                    ShareReelAction(friend, context, selectedTab, activeChatUser)()
                }) { Text(friend.name) }
            }
            selectedTab.value == "home" && viewing != null -> Column {
                reelCard(viewing) {}
                Button(onClick = { scope.launch { likeSelectedReel(selectedViewingReel); reload() } }) { Text("Like this reel") }
                TextButton(onClick = { selectedViewingReel.value = null }) { Text("Back") }
            }
            selectedTab.value == "home" -> Column {
                Row {
                    for (mode in listOf("Reels", "Following")) TextButton(onClick = { selectedTabMode.value = mode }) { Text(mode) }
                }
                LazyColumn {
                    items(reelsList.value, key = { it.id }) { reel ->
                        reelCard(reel) {
                            TextButton(onClick = { scope.launch { likeReel(reel); reload() } }) { Text("Like") }
                            TextButton(onClick = { scope.launch { followReel(reel); reload() } }) { Text("Follow") }
                            TextButton(onClick = { scope.launch { saveReel(reel) } }) { Text("Save") }
                            TextButton(onClick = { shareReel.value = reel }) { Text("Share") }
                            TextButton(onClick = { selectedViewingReel.value = reel }) { Text("Open") }
                        }
                    }
                }
            }
            selectedTab.value == "explore" -> exploreScreen()
            selectedTab.value == "upload" -> uploadScreen(currentUser, profileData)
            selectedTab.value == "chat" -> chatScreen(currentUser, friends.value, context, selectedTab, activeChatUser)
            else -> profileScreen(currentUser, profileData, isLoading, editName, editBio, editGender, editSocialLink, loadProfile)
        }
    }
}

@Composable
fun reelCard(reel: ReelItem, actions: @Composable () -> Unit) {
    val context = LocalContext.current
    val exoPlayer = remember(reel.id) {
        ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(reel.videoUrl)); prepare(); play() }
    }
    DisposableEffect(reel.id) { ExoPlayerDisposable(exoPlayer) }
    LaunchedEffect(reel.id) { recordReelView(reel) }
    Column {
        Text("@${reel.username}: ${reel.caption}")
        Text("${reel.likes} likes · ${reel.views} views")
        Row { actions() }
    }
}

@Composable
fun exploreScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val creators = remember { mutableStateOf(listOf<UserProfileData>()) }
    val search: () -> Unit = {
        scope.launch {
            try { creators.value = RetrofitClient.api.searchCreators(query.value) } catch (e: Exception) {
                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
            }
        }
    }
    LaunchedEffect(Unit) { search() }
    Column {
        field("Search creators", query)
        Button(onClick = search) { Text("Search") }
        val items: List<Any?> = creators.value
        LazyVerticalGrid(columns = GridCells.Fixed(2)) {
            @Suppress("UNCHECKED_CAST")
            items(
                count = items.size,
                key = ExploreItemsKey({ (it as UserProfileData).username }, items) as (Int) -> Any,
                span = ExploreItemsSpan({ _, _ -> GridItemSpan(1) }, items),
                contentType = ExploreItemsContentType(ExploreItemsNullKey, items)
            ) { index ->
                val creator = items[index] as UserProfileData
                Text("${creator.name ?: creator.username} @${creator.username}")
            }
        }
    }
}

@Composable
fun uploadScreen(currentUser: String, profileData: MutableState<UserProfileData?>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val videoPath = remember { mutableStateOf("") }
    val caption = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val hashtags = remember { mutableStateOf("") }
    val link = remember { mutableStateOf("") }
    Column {
        field("Video file", videoPath)
        field("Caption", caption)
        field("Description", description)
        field("Hashtags", hashtags)
        field("Link", link)
        Button(onClick = {
            scope.launch {
                try {
                    val file = File(videoPath.value)
                    val text = "text/plain".toMediaType()
                    val video = MultipartBody.Part.createFormData("video", file.name, file.asRequestBody("video/*".toMediaType()))
                    val r = RetrofitClient.api.uploadReel(
                        video, caption.value.toRequestBody(text), description.value.toRequestBody(text),
                        hashtags.value.toRequestBody(text), link.value.toRequestBody(text),
                        currentUser.toRequestBody(text), (profileData.value?.avatar ?: "").toRequestBody(text)
                    )
                    Toast.makeText(context, r.message ?: "Error!", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                }
            }
        }) { Text("Upload") }
    }
}

@Composable
fun chatScreen(
    currentUser: String, friends: List<FriendStatus>, context: android.content.Context,
    selectedTab: MutableState<String>, activeChatUser: MutableState<String?>
) {
    val chatUser = activeChatUser.value
    val messages = remember(chatUser) { mutableStateListOf<ChatMessage>() }
    val text = remember(chatUser) { mutableStateOf("") }
    Column {
        if (chatUser == null) {
            for (friend in friends) TextButton(onClick = ShareReelAction(friend, context, selectedTab, activeChatUser)) { Text(friend.name) }
        } else {
            Text("Chat with @$chatUser")
            for (m in messages) Text("${m.sender}: ${m.message} (${m.time})")
            field("Message", text)
            Button(onClick = {
                messages.add(ChatMessage(currentUser, text.value, java.text.SimpleDateFormat("HH:mm").format(java.util.Date())))
                text.value = ""
            }) { Text("Send") }
        }
    }
}

@Composable
fun profileScreen(
    currentUser: String, profileData: MutableState<UserProfileData?>, isLoading: MutableState<Boolean>,
    editName: MutableState<String>, editBio: MutableState<String>, editGender: MutableState<String>,
    editSocialLink: MutableState<String>, loadProfile: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showEditSheet = remember { mutableStateOf(false) }
    val showCreatorEditSheetForReel = remember { mutableStateOf<ReelItem?>(null) }
    val videoEditCaption = remember { mutableStateOf("") }
    val videoEditDesc = remember { mutableStateOf("") }
    val imagePath = remember { mutableStateOf("") }
    val networkError = { Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show() }
    val p = profileData.value
    val reelToEdit = showCreatorEditSheetForReel.value
    Column {
        Text("${p?.name ?: currentUser} @$currentUser")
        Text(p?.bio ?: "")
        Text(if (p?.avatar.isNullOrEmpty()) "No picture" else "Picture set")
        when {
            showEditSheet.value -> {
                field("Name", editName)
                field("Bio", editBio)
                field("Gender", editGender)
                field("Social link", editSocialLink)
                Button(onClick = {
                    scope.launch {
                        try {
                            saveProfile(currentUser, context, editName, editBio, editGender, editSocialLink, showEditSheet, scope, isLoading, currentUser, profileData)
                        } catch (e: Exception) { networkError() }
                    }
                }) { Text("Save") }
            }
            reelToEdit != null -> {
                field("Caption", videoEditCaption)
                field("Description", videoEditDesc)
                Button(onClick = {
                    scope.launch {
                        try {
                            updateReelDetails(currentUser, reelToEdit, context, videoEditCaption, videoEditDesc, showCreatorEditSheetForReel, scope, isLoading, currentUser, profileData, editName, editBio, editGender, editSocialLink)
                        } catch (e: Exception) { networkError() }
                    }
                }) { Text("Update") }
            }
            else -> {
                TextButton(onClick = { showEditSheet.value = true }) { Text("Edit Profile") }
                field("Image file", imagePath)
                Button(onClick = {
                    scope.launch {
                        try {
                            val base64String = Base64.encodeToString(File(imagePath.value).readBytes(), Base64.NO_WRAP)
                            uploadAvatar(currentUser, base64String, context, currentUser, profileData)
                        } catch (e: Exception) { networkError() }
                    }
                }) { Text("Change Picture") }
                for (reel in p?.reels ?: emptyList()) Row {
                    Text(reel.caption)
                    TextButton(onClick = { videoEditDesc.value = reel.description ?: ""; showCreatorEditSheetForReel.value = reel }) { Text("Edit") }
                    TextButton(onClick = {
                        scope.launch {
                            try {
                                val r = RetrofitClient.api.deletePost(username = currentUser, reelId = reel.id)
                                Toast.makeText(context, r.message ?: "Error!", Toast.LENGTH_SHORT).show()
                                loadProfile()
                            } catch (e: Exception) { networkError() }
                        }
                    }) { Text("Delete") }
                }
            }
        }
    }
}
