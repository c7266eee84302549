/*
 * Holds the process-wide remote config setup. init stores the first request and applies its fetch
 * interval to Firebase Remote Config. register, allowed only after init, wraps each module so its
 * payload can be awaited. Awaiting a module fetches and activates, reads each declared key with
 * its default in place of an empty value, and passes the values to the module's factory. Modules
 * are declared with configModule, whose builder collects keys and requires a build block.
 */
package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * The remote config SDK the libraries share: initialised once with the build variant and fetch
 * interval, then each library registers its module (its keys with defaults, and how its payload is
 * built from their values). Values come from Firebase Remote Config.
 */
object RemoteConfigSdk {
    private class State {
        val initialized = AtomicBoolean(false)
        @Volatile var request: SdkInitRequest? = null
    }

    /** Read by hosts (by reflection, as "a" and its "initialized") to learn whether init ran. */
    private val a = State()

    /** Registered modules by id. */
    @JvmStatic
    val modules: MutableMap<String, Any> = ConcurrentHashMap()

    /** A later init keeps the first request (its fetch interval). */
    @JvmStatic
    fun init(request: SdkInitRequest) {
        // compareAndSet lets exactly one caller through, even when two threads race.
        if (!a.initialized.compareAndSet(false, true)) return
        a.request = request
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(request.fetchInterval.seconds).build()
        )
    }

    @JvmStatic
    fun register(module: ConfigModule) {
        // Throws IllegalStateException when init has not run. Registering an id again replaces the
        // earlier module.
        check(a.initialized.get()) { "RemoteConfigSdk.init must run before register(${module.id})" }
        modules[module.id] = RegisteredModule(module)
    }

    private class RegisteredModule(val module: ConfigModule) : RemoteConfigModule {
        /** Fetches and activates (waiting at most [timeoutMs]), then builds the payload from the values now active. */
        override suspend fun awaitReady(timeoutMs: Long): Any {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // A timeout or a failed fetch is not an error: the wait simply ends and the values
            // already active are read.
            withTimeoutOrNull(timeoutMs) {
                // The isActive check skips resuming once the timeout has cancelled the wait.
                suspendCancellableCoroutine<Unit> { cont ->
                    remoteConfig.fetchAndActivate().addOnCompleteListener { if (cont.isActive) cont.resume(Unit) }
                }
            }
            // Example: key "color" with default "blue" and no remote value gives "blue", while a
            // remote "red" gives "red".
            val values = module.keys.associate { entry ->
                entry.name to remoteConfig.getString(entry.name).ifEmpty { entry.defaultValue }
            }
            return module.factory(ConfigReader(values))
        }
    }
}

enum class BuildVariant { DEBUG, RELEASE }

/**
 * Seconds handed to Firebase's minimum fetch interval.
 */
enum class FetchInterval(val seconds: Long) { ZERO(0L), FIVE_MINUTES(300L), ONE_HOUR(3600L) }

/** How much a module needs a key: a CRITICAL key's payload is what the module is for. */
enum class Priority { CRITICAL, OPTIONAL }

/** A registered module whose payload can be awaited. */
interface AwaitableConfigModule {
    suspend fun awaitReady(timeoutMs: Long): Any
}

interface RemoteConfigModule : AwaitableConfigModule

/** The values of a module's keys when its payload is built. */
class ConfigReader(val values: Map<String, String>)

/** One string key of a module; reading it from a [ConfigReader] gives its value, else its default. */
class StringConfigEntry(val name: String) {
    var defaultValue: String = ""
    var priority: Priority = Priority.OPTIONAL

    /**
     * Falls back to the default only for names missing from the reader; awaitReady has already
     * filled in defaults for the module's own keys.
     */
    operator fun invoke(reader: ConfigReader): String = reader.values[name] ?: defaultValue
}

class ConfigModule(val id: String, val keys: List<StringConfigEntry>, val factory: (ConfigReader) -> Any)

class ConfigModuleBuilder(private val id: String) {
    private val keys = ArrayList<StringConfigEntry>()
    private var factory: ((ConfigReader) -> Any)? = null

    /**
     * Keys keep their declaration order and are returned so the build block can read them.
     */
    fun key(name: String, configure: StringConfigEntry.() -> Unit): StringConfigEntry =
        StringConfigEntry(name).apply(configure).also { keys += it }

    fun build(factory: (ConfigReader) -> Any) {
        this.factory = factory
    }

    /**
     * Throws IllegalStateException when build was never called; the key list is copied at this
     * point.
     */
    fun create(): ConfigModule = ConfigModule(id, keys.toList(), checkNotNull(factory) { "module $id has no build { }" })
}

fun configModule(id: String, block: ConfigModuleBuilder.() -> Unit): ConfigModule =
    ConfigModuleBuilder(id).apply(block).create()
