// Stand-in for Compose UI's Android-only LocalContext, which the desktop jars lack.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("No Context") }
