// Stand-in for androidx.activity.compose.setContent: composes the content in a headless Compose
// scene on the main thread; scene.render() draws what it shows.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    scene = ImageComposeScene(480, 960, Density(1f), Dispatchers.Main) {
        CompositionLocalProvider(LocalContext provides this, content = content)
    }
}
