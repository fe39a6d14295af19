package com.midarel.ui

import androidx.compose.runtime.MutableState

suspend fun likeSelectedReel(selectedViewingReel: MutableState<ReelItem?>) {
    // A null selection throws here and is swallowed like network errors.
    try { RetrofitClient.api.interactReel(selectedViewingReel.value!!.id, "like") } catch (e: Exception) {}
}
