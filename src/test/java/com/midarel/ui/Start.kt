/*
 * Signs in with the start.user and start.password properties, both defaulting to "demo", falls
 * back to sign-up with the same values when the server reports the user unknown, and saves login
 * and home screenshots.
 */
package com.midarel.ui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Screen.server()
        val s = Screen()
        s.png("login.png")
        s.type("Username", System.getProperty("start.user", "demo"))
        s.type("Password", System.getProperty("start.password", "demo"))
        s.click("Login")
        s.await { s.has("Reels") || ShadowToast.getTextOfLatestToast() == "User not found" }
        // The fields keep their typed values across the mode switch, so Sign Up resubmits them
        // with an empty name.
        if (!s.has("Reels")) {
            s.click("New here? Sign Up")
            s.click("Sign Up")
        }
        s.await { s.has("Following") }
        s.png("home.png")
    }
}
