// Stand-in for androidx.activity.ComponentActivity (Google's repository is not served): a plain
// Activity that keeps the headless Compose scene that setContent builds.
package androidx.activity

import android.app.Activity
import androidx.compose.ui.ImageComposeScene

open class ComponentActivity : Activity() {
    var scene: ImageComposeScene? = null
}
