package com.midarel.ui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals

@RunWith(RobolectricTestRunner::class)
class AppTest {
    init { Screen.server() }

    @Test
    fun signUpThenLogIn() {
        val s = Screen()
        s.click("New here? Sign Up")
        s.type("Username", "ana")
        s.type("Password", "pw")
        s.type("Name", "Ana")
        s.png("target/login.png")
        s.click("Sign Up")
        s.await("Reels")
        s.png("target/home.png")
    }
}
