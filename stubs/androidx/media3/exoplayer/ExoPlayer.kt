// Stand-in for androidx.media3.exoplayer.ExoPlayer: holds the media item and play state, decodes nothing.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem

class ExoPlayer private constructor() {
    var currentMediaItem: MediaItem? = null
    var isPlaying = false

    fun setMediaItem(item: MediaItem) { currentMediaItem = item }

    fun prepare() {}

    fun play() { isPlaying = currentMediaItem != null }

    fun release() { isPlaying = false; currentMediaItem = null }

    class Builder(context: Context) {
        fun build() = ExoPlayer()
    }
}
