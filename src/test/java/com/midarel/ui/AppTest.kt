/*
 * Drives the real UI end to end under Robolectric against a local HTTP server that is started at
 * most once per JVM. Each test signs up fresh users with distinct names, then types and clicks
 * through Screen and waits for visible text or toasts. Extension helpers wrap sign-up, upload and
 * toast checks so tests read as user steps.
 */
package com.midarel.ui

import android.content.Intent
import org.junit.Assert.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Screen.server reuses the URL stored in a system property, so every test instance shares one
     * server process.
     */
    init { Screen.server() }

    /**
     * Polls until the latest toast has exactly this text.
     */
    fun Screen.toast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    fun user(name: String) = Screen().apply {
        click("New here? Sign Up")
        type("Username", name)
        type("Password", "pw")
        click("Sign Up")
        // Following appears only on mainScreen's home tab, so seeing it means sign-up succeeded.
        await { has("Following") }
    }

    /**
     * Defaults to a fresh temp file holding a few bytes; networkError passes a path to a file that
     * is absent.
     */
    fun Screen.upload(caption: String, path: String = File.createTempFile("reel", ".mp4").apply { writeText("video") }.path) {
        click("upload")
        type("Video file", path)
        type("Caption", caption)
        click("Upload")
    }

    @Test
    fun logIn() {
        user("ana")
        val s = Screen()
        s.type("Username", "ana")
        s.type("Password", "bad")
        s.click("Login")
        s.toast("Wrong password")
        s.type("Password", "pw")
        s.click("Login")
        s.await { s.has("Following") }
    }

    @Test
    fun feedLikeFollowSaveView() {
        user("bo").upload("bo clip")
        val s = user("cy")
        s.await { s.has("@bo: bo clip") }
        s.click("Following")
        // Before following, bo's reel must be absent from the Following feed.
        s.await { !s.has("@bo: bo clip") }
        s.click("Reels")
        s.click("Like")
        s.await { s.has("1 likes · 2 views") }
        s.click("Save")
        s.click("Follow")
        s.click("Following")
        s.await { s.has("@bo: bo clip") }
        s.click("Open")
        s.click("Like this reel")
        s.click("Back")
        s.await { s.has("2 likes") }
    }

    @Test
    fun explore() {
        val s = user("dee")
        s.click("explore")
        s.type("Search creators", "de")
        s.click("Search")
        s.await { s.has("dee @dee") }
    }

    @Test
    fun shareAndChat() {
        user("eve").upload("eve clip")
        val s = user("fox")
        s.click("Share")
        s.click("eve")
        // Sharing starts an activity whose extra intent carries share text naming the chosen
        // friend.
        val chooser = shadowOf(s.activity).nextStartedActivity
        assertEquals("Check out this reel on Talent KR with eve!", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        s.click("chat")
        s.click("eve")
        s.type("Message", "hi")
        s.click("Send")
        s.await { s.has("Chat with @eve") && s.has("fox: hi") }
    }

    @Test
    fun profile() {
        val s = user("gil")
        s.upload("gil clip")
        s.toast("Reel uploaded")
        s.click("profile")
        s.click("Edit Profile")
        s.type("Name", "Gilda")
        s.click("Save")
        s.toast("Profile Saved!")
        s.await { s.has("Gilda @gil") }
        s.type("Image file", File.createTempFile("avatar", ".png").path)
        s.click("Change Picture")
        s.toast("DP Successfully Updated in Circle!")
        s.click("Edit")
        s.type("Description", "new")
        s.click("Update")
        s.toast("Video Successfully Updated Live!")
        val reel = runBlocking { RetrofitClient.api.getDynamicProfile("gil") }.reels!![0]
        // The caption field starts blank on Edit, yet the stored caption is expected unchanged
        // while the description takes the new value.
        assertEquals("gil clip" to "new", reel.caption to reel.description)
        s.click("Delete")
        s.toast("Post deleted")
        s.await { !s.has("gil clip") }
    }

    @Test
    fun networkError() {
        // Uploading a missing file must surface run's generic error toast.
        user("hal").apply { upload("none", "/missing.mp4"); toast("Network Error") }
    }
}
