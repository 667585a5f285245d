/*
 * Holds UI settings read by Gson, where each field accepts a camelCase key or its snake_case
 * alternate. Every parameter has a default, so Kotlin emits a no-argument constructor and absent
 * keys keep scanEnabled true and the other fields null.
 */
package com.sydavex.cast.data.model

import com.google.gson.annotations.SerializedName as ConfigField

data class UiConfigAM(
    @ConfigField("scanEnabled", alternate = ["scan_enabled"])
    val scanEnabled: Boolean = true,
    @ConfigField("feedbackQrUrl", alternate = ["feedback_qr_url"])
    val feedbackQrUrl: String? = null,
    @ConfigField("feedbackHint", alternate = ["feedback_hint"])
    val feedbackHint: String? = null,
    @ConfigField("tutorialQrUrl", alternate = ["tutorial_qr_url"])
    val tutorialQrUrl: String? = null,
    @ConfigField("tutorialHint", alternate = ["tutorial_hint"])
    val tutorialHint: String? = null,
    @ConfigField("detectTitle", alternate = ["detect_title"])
    val detectTitle: String? = null,
    @ConfigField("detectQrUrl", alternate = ["detect_qr_url"])
    val detectQrUrl: String? = null,
    @ConfigField("detectHint", alternate = ["detect_hint"])
    val detectHint: String? = null,
)
