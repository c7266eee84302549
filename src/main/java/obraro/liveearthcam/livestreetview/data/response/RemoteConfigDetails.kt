/*
 * Holds the app's remote configuration as one object that Gson fills from a JSON document. Each
 * property is bound to a snake_case JSON key by @SerializedName, so Gson matches on those strings
 * rather than on the Kotlin names. The properties fall into three groups: ShowAdDetails entries
 * for screens and placements, AdDetailsId entries for ad units, and LinkDetails entries for the
 * privacy policy, terms and feedback address. The class holds no logic and exposes only read-only
 * properties, which callers read after parsing.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * calls it before setting the fields it finds, so a key absent from the JSON keeps its freshly
 * built default instance instead of null. For example, a JSON object holding only splash_int
 * yields splashInt from the data and default objects for every other property. Renaming a Kotlin
 * property does not affect parsing, but changing a SerializedName string breaks the match with the
 * remote key. For instance, obraRoBanner and obraRoInter read live_earth_map_banner and
 * live_earth_map_inter. If two properties shared one key, Gson would reject the class.
 */
data class RemoteConfigDetails(

    @SerializedName("splash_int")
    val splashInt: ShowAdDetails = ShowAdDetails(),

    @SerializedName("home_native")
    val homeNative: ShowAdDetails = ShowAdDetails(),

    @SerializedName("open_ad")
    val openAppAd: ShowAdDetails = ShowAdDetails(),

    @SerializedName("exit_native")
    val exitNative: ShowAdDetails = ShowAdDetails(),

    @SerializedName("sensor_native")
    val sensorNative: ShowAdDetails = ShowAdDetails(),

    @SerializedName("countries_native")
    val countriesNative: ShowAdDetails = ShowAdDetails(),

    @SerializedName("language_native")
    val languageNative: ShowAdDetails = ShowAdDetails(),


    @SerializedName("live_satellite_view_banner")
    val liveSatelliteViewBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("location_banner")
    val locationBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("parking_banner")
    val parkingBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("voice_navigation_banner")
    val voiceNavigationBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("meet_in_middle_banner")
    val meetInMiddleBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("speedometer_banner")
    val speedometerBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("level_meter_banner")
    val levelMeterBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("altitude_banner")
    val altitudeBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("distance_finder_banner")
    val distanceFinderBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("gps_cam_banner")
    val gpsCamBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("world_clock_banner")
    val worldClockBanner: ShowAdDetails = ShowAdDetails(),

    @SerializedName("live_earth_map_banner")
    val obraRoBanner: ShowAdDetails = ShowAdDetails(),


    @SerializedName("live_earth_map_inter")
    val obraRoInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("satellite_view_inter")
    val satelliteViewInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("location_inter")
    val locationInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("voice_navigation_inter")
    val voiceNavigationInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("parking_inter")
    val parkingInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("meet_middle_inter")
    val meetMiddleInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("speedometer_inter")
    val speedometerInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("compass_inter")
    val compassInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("gps_cam_inter")
    val gpsCamInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("nearby_places_inter")
    val nearbyPlacesInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("distance_inter")
    val distanceInter: ShowAdDetails = ShowAdDetails(),


    @SerializedName("altitude_inter")
    val altitudeInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("meter_inter")
    val meterInter: ShowAdDetails = ShowAdDetails(),


    @SerializedName("oxygen_inter")
    val oxygenInter: ShowAdDetails = ShowAdDetails(),


    @SerializedName("sensor_inter")
    val sensorInter: ShowAdDetails = ShowAdDetails(),


    @SerializedName("weather_inter")
    val weatherInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("countries_inter")
    val countriesInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("clock_inter")
    val clockInter: ShowAdDetails = ShowAdDetails(),

    @SerializedName("show_in_app_after_splash")
    val showInAppAfterSplash:ShowAdDetails = ShowAdDetails(),

    @SerializedName("show_in_app_after_splash_everytime")
    val showInAppAfterSplashEveryTime:ShowAdDetails = ShowAdDetails(),











    @SerializedName("app_open_id")
    val appOpenId: AdDetailsId = AdDetailsId(),

    @SerializedName("splash_inter_id")
    val splashInterId: AdDetailsId = AdDetailsId(),

    @SerializedName("inside_inter_id")
    val insideInterId: AdDetailsId = AdDetailsId(),

    @SerializedName("adaptive_banner_id")
    val adaptiveBannerId: AdDetailsId = AdDetailsId(),

    @SerializedName("language_native_id")
    val languageNativeId: AdDetailsId = AdDetailsId(),

    @SerializedName("home_native_id")
    val homeNativeId: AdDetailsId = AdDetailsId(),

    @SerializedName("exit_native_id")
    val exitNativeId: AdDetailsId = AdDetailsId(),

    @SerializedName("overall_native_id")
    val overallNativeId: AdDetailsId = AdDetailsId(),



    @SerializedName("privacy_policy_link")
    val privacyPolicyLink: LinkDetails = LinkDetails(),

    @SerializedName("terms_and_conditions_link")
    val termsAndConditionsLink: LinkDetails = LinkDetails(),

    @SerializedName("feedback_email")
    val feedbackEmail: LinkDetails = LinkDetails()

)
