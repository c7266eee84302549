/*
 * Describes a background read from JSON under Gson field names: a gradient shape, up to three
 * colors, and an optional corner radius and image URL.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Without JSON values, the type is linear, the angle 180, the center 0.5, 0.5 and the radius
 * fraction 0.5, with no colors or image.
 */
@Keep
data class BackgroundConfig(
    @SerializedName("type")
    val type: String = "linear",
    @SerializedName("start_color")
    val startColor: String? = null,
    @SerializedName("center_color")
    val centerColor: String? = null,
    @SerializedName("end_color")
    val endColor: String? = null,
    @SerializedName("angle")
    val angle: Int = 180,
    @SerializedName("center_x")
    val centerX: Float = 0.5f,
    @SerializedName("center_y")
    val centerY: Float = 0.5f,
    @SerializedName("gradient_radius_fraction")
    val gradientRadiusFraction: Float = 0.5f,
    @SerializedName("corner_radius_sdp")
    val cornerRadiusSdp: Float? = null, // Background corner radius in SDP
    @SerializedName("image_url")
    val imageUrl: String? = null
)
