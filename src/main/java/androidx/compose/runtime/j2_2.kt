/*
 * Maps a numeric kind to one Koin lookup on a given activity, so one Function0 class can act as
 * the lazy provider for many screens. Each invoke casts source to the activity type tied to kind.
 * It then either resolves a view model against that activity's ViewModelStore, creation extras and
 * Koin scope, or gets a plain dependency from the activity's Koin scope. Nothing is cached here;
 * reuse of a result comes only from the ViewModelStore or from the Koin definition.
 */
package androidx.compose.runtime

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer as VideoPlayView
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
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.TimezoneViewModel
import app.data.viewmodel.CountriesViewModel
import app.data.viewmodel.GpsCamViewModel
import app.data.viewmodel.NearbyPlacesRepository
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.MainViewModel
import app.data.viewmodel.FlagViewModel
import app.data.viewmodel.DataStatusViewModel

/**
 * The opt-in covers Koin calls carrying the KoinInternalApi marker. source must be an instance of
 * the activity that kind selects; a mismatched pair is not caught at construction and fails only
 * when invoke runs.
 */
@OptIn(KoinInternalApi::class)
class j2_2(@JvmField val source: Any, @JvmField val kind: Int) : Function0<Any?> {
    /**
     * For the view model branches, a null key and null qualifier make resolveViewModel look up the
     * view model by class in the owner's ViewModelStore and create it through Koin only when
     * absent, so repeated calls on one activity return the same instance until that store is
     * cleared.
     */
    override fun invoke(): Any? = when (kind) {
        // Kind 1 takes AdsManager from the activity's Koin scope with no qualifier or parameters;
        // whether each call gets a new object depends on its Koin definition.
        1 -> (source as BaseLocationActivity).getKoinScope().get(AdsManager::class, null, null)
        2 -> {
            // The cast is not checked against kind: kind 2 with a MainActivity source throws
            // ClassCastException here, before any Koin lookup.
            val owner = source as FeedbackActivity
            // Passing defaultViewModelCreationExtras lets the Koin definition receive data bound
            // to this activity, such as a SavedStateHandle.
            resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        // Kinds 2, 3, 5, 9 and 18 all resolve StreetViewViewModel, each in its own activity's
        // store, so different screens never share an instance through this path.
        3 -> {
            val owner = source as LevelMeterInfo
            resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        4 -> {
            val owner = source as LiveYoutubePlayer
            resolveViewModel(CamFavoritesViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        5 -> {
            val owner = source as MainActivity
            resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        6 -> {
            val owner = source as MyLocationsActivity
            resolveViewModel(MainViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        // Kinds 4 and 7 behave the same: VideoPlayView is an import alias of LiveYoutubePlayer, so
        // both cast to that class and resolve CamFavoritesViewModel.
        7 -> {
            val owner = source as VideoPlayView
            resolveViewModel(CamFavoritesViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        8 -> {
            val owner = source as AddTimezoneActivity
            resolveViewModel(TimezoneViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        9 -> {
            val owner = source as AltitudeActivity
            resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        // Kinds 10, 13, 16, 17 and 25 fetch RemoteConfigRepository from the scope instead, so its
        // lifetime follows its Koin definition, not any ViewModelStore.
        10 -> (source as CompassActivity).getKoinScope().get(RemoteConfigRepository::class, null, null)
        11 -> {
            val owner = source as CountryDetailsActivity
            resolveViewModel(CountriesViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        12 -> {
            val owner = source as CountryInformationActivity
            resolveViewModel(CountriesViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        13 -> (source as DistanceFinderActivity).getKoinScope().get(RemoteConfigRepository::class, null, null)
        // GpsCamViewModel serves kinds 14, 15 and 27, and CountriesViewModel serves kinds 11 and
        // 12; each activity holds its own instance.
        14 -> {
            val owner = source as GPSCamGalleryActivity
            resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        15 -> {
            val owner = source as GpsCamActivity
            resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        16 -> (source as LevelMeterActivity).getKoinScope().get(RemoteConfigRepository::class, null, null)
        17 -> (source as LiveSatelliteViewActivity).getKoinScope().get(RemoteConfigRepository::class, null, null)
        18 -> {
            val owner = source as LiveWeatherActivity
            resolveViewModel(StreetViewViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        // MainViewModel serves kinds 6, 19, 23 and 24.
        19 -> {
            val owner = source as LocationShareActivity
            resolveViewModel(MainViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        // resolveViewModel accepts only ViewModel subtypes, so NearbyPlacesRepository, used by
        // kinds 20 to 22, must be one for this to compile.
        20 -> {
            val owner = source as MeetMiddleActivity
            resolveViewModel(NearbyPlacesRepository::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        21 -> {
            val owner = source as NearbyPlaceDetailsActivity
            resolveViewModel(NearbyPlacesRepository::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        22 -> {
            val owner = source as NearbyPlacesActivity
            resolveViewModel(NearbyPlacesRepository::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        23 -> {
            val owner = source as ParkingActivity
            resolveViewModel(MainViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        24 -> {
            val owner = source as ParkingListActivity
            resolveViewModel(MainViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        25 -> (source as SensorActivity).getKoinScope().get(RemoteConfigRepository::class, null, null)
        // Kinds 26 and 28 are the only branches yielding FlagViewModel and NearbyViewModel.
        26 -> {
            val owner = source as SpeedMeterActivity
            resolveViewModel(FlagViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        27 -> {
            val owner = source as ViewImageActivity
            resolveViewModel(GpsCamViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        28 -> {
            val owner = source as VoiceNavigation
            resolveViewModel(NearbyViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
        else -> {
            // Any kind outside 1 to 28, including 0 and negatives, lands here: kind 29 with a
            // WorldClockActivity source returns its DataStatusViewModel, while kind 29 with a
            // CompassActivity source throws ClassCastException at this cast.
            val owner = source as WorldClockActivity
            resolveViewModel(DataStatusViewModel::class, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, null, owner.getKoinScope(), null)
        }
    }
}
