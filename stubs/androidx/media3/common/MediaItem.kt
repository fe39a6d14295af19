// Stand-in for androidx.media3.common.MediaItem: only the URI it was made from.
package androidx.media3.common

class MediaItem private constructor(val uri: String) {
    companion object {
        fun fromUri(uri: String) = MediaItem(uri)
    }
}
