package ads

import android.app.Application
import obraro.liveearthcam.livestreetview.Koin
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config3.saveConfigPair
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// Pending: Koin.initSdk fails here: nothing in the app calls RemoteConfigSdk.init (AdsManagerX.loadFirebaseRemoteConfig
// no longer goes through loadAdsRemoteConfigViaSdk as the first commit did); with it called, BelsaRen.Builder.build
// overflows the stack in a Koin cycle (paywall3.SwitchFunction:587 <-> app.belsaren.wiring.IndexedFactory:224).
/**
 * The SDK as the app builds it (Koin.initSdk: bundled R.raw.sample_config), online, then the IAP config the
 * remote fetch would have saved: the bundled config holds no offers, the fetched one does.
 */
internal fun startSdkWithFetchedConfig(app: Application, fetchedJson: String) {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    (app as Koin).initSdk()
    app.saveConfigPair(SdkGson.fromJson(fetchedJson, ConfigModel::class.java), fetchedJson)
}

internal fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
