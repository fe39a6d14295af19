package com.midarel.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class Screen {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun texts(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map(AnnotatedString::text)

    fun nodes() = activity.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }

    fun find(text: String) = nodes().firstOrNull { n -> texts(n).any { it == text } }

    fun has(text: String) = nodes().any { n -> texts(n).any { it.contains(text) } }

    fun await(text: String): SemanticsNode {
        repeat(500) {
            settle()
            find(text)?.let { return it }
            Thread.sleep(10)
        }
        error("No \"$text\" in ${nodes().flatMap(::texts)}")
    }

    fun waitFor(done: () -> Boolean) {
        repeat(500) { settle(); if (done()) return; Thread.sleep(10) }
        error("Timed out on ${nodes().flatMap(::texts)}")
    }

    fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        activity.scene!!.render()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(text: String) {
        await(text).config[SemanticsActions.OnClick].action!!()
        settle()
    }

    fun type(label: String, value: String) {
        await(label).config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        settle()
    }

    fun png(file: String) = File(file).writeBytes(activity.scene!!.render().encodeToData(EncodedImageFormat.PNG)!!.bytes)

    companion object {
        fun server(): String = System.getProperty("midarel.baseUrl") ?: synchronized(this) {
            val p = ProcessBuilder("python3", "stubs/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start()
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            val url = "http://127.0.0.1:${p.inputStream.bufferedReader().readLine()}/"
            System.setProperty("midarel.baseUrl", url)
            url
        }
    }
}
