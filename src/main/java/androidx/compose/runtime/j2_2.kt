package androidx.compose.runtime

import com.bumptech.glide.e_2
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.VideoPlayView
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.DistanceFinderActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LevelMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SensorActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import app.ui.AdsManager
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import viewmodel.YoutubeViewModel
import viewmodel.LocationViewModel
import viewmodel.VideoViewModel
import app.data.viewmodel.TimezoneViewModel
import app.data.viewmodel.CountriesViewModel
import viewmodel.GpsCamViewModel
import viewmodel.MeetMiddleViewModel
import app.data.viewmodel.NearbyViewModel
import viewmodel.SpeedMeterViewModel
import viewmodel.VoiceNavigationViewModel
import resolver.ScopeResolver

/**
 * Lazily produces one value per kind: kind 0 groups the entries of a k2_2; every other kind
 * resolves a dependency or view model for the activity held in source. The cast to the expected
 * type throws if source does not match kind.
 */
class j2_2(@JvmField val source: Any, @JvmField val kind: Int) : Function0<Any?> {
    /**
     * Each call does the work again; this class keeps no result between calls.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 1, 10, 13, 16, 17 and 25 fetch a shared instance through the activity's scope
        // instead of a view model.
        1 -> e_2.o(source as BaseLocationActivity).get(null, null, AdsManager::class)
        2 -> {
            val owner = source as FeedbackActivity
            // Kinds 2 to 9, 11, 12, 14, 15, 18 to 24 and 26 to 28 resolve a view model from the
            // activity's own store and creation extras, so repeated calls for the same activity
            // reuse the stored instance.
            ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        3 -> {
            val owner = source as LevelMeterInfo
            ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        4 -> {
            val owner = source as LiveYoutubePlayer
            ScopeResolver.resolveViewModel(YoutubeViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        5 -> {
            val owner = source as MainActivity
            ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        6 -> {
            val owner = source as MyLocationsActivity
            ScopeResolver.resolveViewModel(LocationViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        7 -> {
            val owner = source as VideoPlayView
            ScopeResolver.resolveViewModel(VideoViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        8 -> {
            val owner = source as AddTimezoneActivity
            ScopeResolver.resolveViewModel(TimezoneViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        9 -> {
            val owner = source as AltitudeActivity
            ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        10 -> e_2.o(source as CompassActivity).get(null, null, RemoteConfigRepository::class)
        11 -> {
            val owner = source as CountryDetailsActivity
            ScopeResolver.resolveViewModel(CountriesViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        12 -> {
            val owner = source as CountryInformationActivity
            ScopeResolver.resolveViewModel(CountriesViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        13 -> e_2.o(source as DistanceFinderActivity).get(null, null, RemoteConfigRepository::class)
        14 -> {
            val owner = source as GPSCamGalleryActivity
            ScopeResolver.resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        15 -> {
            val owner = source as GpsCamActivity
            ScopeResolver.resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        16 -> e_2.o(source as LevelMeterActivity).get(null, null, RemoteConfigRepository::class)
        17 -> e_2.o(source as LiveSatelliteViewActivity).get(null, null, RemoteConfigRepository::class)
        18 -> {
            val owner = source as LiveWeatherActivity
            ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        19 -> {
            val owner = source as LocationShareActivity
            ScopeResolver.resolveViewModel(LocationViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        20 -> {
            val owner = source as MeetMiddleActivity
            ScopeResolver.resolveViewModel(MeetMiddleViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        21 -> {
            val owner = source as NearbyPlaceDetailsActivity
            ScopeResolver.resolveViewModel(NearbyViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        22 -> {
            val owner = source as NearbyPlacesActivity
            ScopeResolver.resolveViewModel(NearbyViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        23 -> {
            val owner = source as ParkingActivity
            ScopeResolver.resolveViewModel(LocationViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        24 -> {
            val owner = source as ParkingListActivity
            ScopeResolver.resolveViewModel(LocationViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        25 -> e_2.o(source as SensorActivity).get(null, null, RemoteConfigRepository::class)
        26 -> {
            val owner = source as SpeedMeterActivity
            ScopeResolver.resolveViewModel(SpeedMeterViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        27 -> {
            val owner = source as ViewImageActivity
            ScopeResolver.resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        28 -> {
            val owner = source as VoiceNavigation
            ScopeResolver.resolveViewModel(VoiceNavigationViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
        else -> {
            val owner = source as WorldClockActivity
            ScopeResolver.resolveViewModel(TimezoneViewModel::class, owner.viewModelStore, owner.defaultViewModelCreationExtras, null, e_2.o(owner), null)
        }
    }
}
