// Stand-in for androidx.media3.exoplayer.ExoPlayer: takes the media item and play state, decodes nothing.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem

class ExoPlayer private constructor() {
    var currentMediaItem: MediaItem? = null
        private set
    var isPlaying = false
        private set

    fun setMediaItem(mediaItem: MediaItem) {
        currentMediaItem = mediaItem
    }

    fun prepare() {}

    fun play() {
        isPlaying = currentMediaItem != null
    }

    fun release() {
        isPlaying = false
        currentMediaItem = null
    }

    class Builder(context: Context) {
        fun build() = ExoPlayer()
    }
}
