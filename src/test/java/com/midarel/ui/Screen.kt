/*
 * Drives one MainActivity for tests: it finds composables by their merged semantics text, invokes
 * their click and set-text actions, and advances the main looper and scene until a condition
 * holds. Each action first waits for its target, so callers need no waits between steps. The
 * companion starts the HTTP server the app talks to and publishes its base URL as a system
 * property.
 */
package com.midarel.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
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

    /**
     * Pairs each merged semantics node with the list of its texts.
     */
    fun nodes() = activity.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
        .map { n -> n to n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun await(done: () -> Boolean) {
        // Up to 500 rounds: run pending main-thread work, including Dispatchers.Main coroutines,
        // render so recomposition happens, then test; with 10 ms sleeps that is at least five
        // seconds before failing with every visible text.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.scene!!.render()
            if (done()) return
            Thread.sleep(10)
        }
        error("Timed out on ${nodes().map { it.second }}")
    }

    /**
     * Matches one text entry exactly, while has matches substrings in any entry.
     */
    fun find(text: String) = nodes().firstOrNull { text in it.second }?.first

    fun has(text: String) = nodes().any { n -> n.second.any { it.contains(text) } }

    fun click(text: String) {
        await { find(text) != null }
        find(text)!!.config[SemanticsActions.OnClick].action!!()
    }

    fun type(label: String, value: String) {
        await { find(label) != null }
        find(label)!!.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    }

    fun png(file: String) = File(file).writeBytes(activity.scene!!.render().encodeToData(EncodedImageFormat.PNG)!!.bytes)

    companion object {
        // Reuses a URL set earlier or supplied externally; otherwise starts the script with
        // argument 0 and reads the port from its first output line.
        fun server(): String = System.getProperty("midarel.baseUrl") ?: synchronized(this) {
            val p = ProcessBuilder("python3", "stubs/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // Kills the server when the JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            "http://127.0.0.1:${p.inputStream.bufferedReader().readLine()}/".also { System.setProperty("midarel.baseUrl", it) }
        }
    }
}
