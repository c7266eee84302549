package com.calnotec.inapp.sdk.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import paywall3.PaywallThemeMode

/**
 * Shared [Gson] instance for SDK serialization, including [DisplayFrequency] adapter.
 */
object SdkGson {
    /**
     * Each adapter applies only to its exact registered type. Any model holding these types must
     * be read and written through this instance.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(DisplayFrequency::class.java, DisplayFrequencyAdapter())
        .registerTypeAdapter(PlanType::class.java, PlanTypeAdapter())
        .registerTypeAdapter(PaywallThemeMode::class.java, IapThemeModeAdapter())
        .create()

    fun toJson(src: Any): String = gson.toJson(src)
    /**
     * A Class cannot carry generic arguments, so lists need the Type overload.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * Built once, because List<SubscriptionInfo> loses its element type at runtime.
     */
    private val subscriptionInfoListType =
        TypeToken.getParameterized(List::class.java, SubscriptionInfo::class.java).type

    /**
     * Type token for `List<SubscriptionInfo>`. Use with [fromJson] when the JSON root is an array.
     */
    fun getSubscriptionInfoListType(): Type = subscriptionInfoListType

    /**
     * T is unchecked against type, so a mismatch fails later where the result is used.
     */
    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
