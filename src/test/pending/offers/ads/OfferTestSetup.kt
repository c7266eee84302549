package ads

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config3.saveConfigPair
import app.resources.BelsaRen
import app.resources.R
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import org.robolectric.Shadows.shadowOf
import paywall3.IapTheme
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// Pending: they compile now that BelsaRen and the popups are in; building the SDK outside the app also
// needs what Koin.onCreate runs first (RemoteConfigSdk.init before BelsaRen.Builder.build registers "iap").
/**
 * The SDK as the app builds it (bundled R.raw.sample_config), online, then the IAP config the
 * remote fetch would have saved: the bundled config holds no offers, the fetched one does.
 */
internal fun startSdkWithFetchedConfig(app: Application, fetchedJson: String) {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    BelsaRen.Builder(app)
        .setLegalLinks("https://legal.example/privacy-policy", "https://legal.example/terms")
        .setBaseTheme(IapTheme(primaryColor = 0xFF2196F3.toInt(), selectionColor = 0xFFFF4081.toInt()))
        .setBundledIapConfig(R.raw.sample_config, false)
        .build()
    app.saveConfigPair(SdkGson.fromJson(fetchedJson, ConfigModel::class.java), fetchedJson)
}

internal fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
