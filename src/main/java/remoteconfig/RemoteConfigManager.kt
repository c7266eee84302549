package remoteconfig

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import paywall3.SwitchFunction
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

/**
 * Fetch results land in a shared snapshot; concurrent fetches share one network call.
 */
internal class RemoteConfigManager : RemoteConfigClient {

    // ── Collaborators ─────────────────────────────────────────────────────

    private val gateway: ConfigSource = FirebaseConfigSource()

    private val logger = RemoteConfigLog()

    // ── Concurrency ───────────────────────────────────────────────────────

    /**
     * The SDK's own dedicated [CoroutineScope]. [SupervisorJob] isolates child failures.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val fetchDispatcher = SwitchFunction(5)

    private val resultDispatcher = SwitchFunction(6)

    private val fetching = AtomicBoolean(false)

    /** Set once a fetch has succeeded in this process. */
    private val hasFetchedSuccessfully = AtomicBoolean(false)

    /**
     * Serialises the single-flight check-and-start in [fetch].
     * Uses [Mutex] — real suspension semantics, no thread blocking.
     */
    private val defaultsLock = Mutex()

    /** Guards [declaredKeys]. */
    private val lock = Any()

    /**
     * Registry of declared keys. Each [KeyDeclaration] carries the key's name, tier, and default.
     */
    private val declaredKeys = mutableListOf<KeyDeclaration>()

    // ── Diagnostic counters ───────────────────────────────────────────────

    /** Counts [fetch] calls. */
    private val fetchCounter = AtomicInteger(0)

    /** Counts [awaitReady] calls. */
    private val awaitCounter = AtomicInteger(0)

    /**
     * Counts network calls actually started — incremented only when [fetch] starts a fresh
     * single-flight fetch, NOT when it coalesces onto one already in flight.
     */
    private val networkCallCounter = AtomicInteger(0)

    /**
     * When the last network attempt was started, so the gap since the previous attempt
     * can be logged.
     */
    @Volatile
    private var lastAttemptTime: TimeSource.Monotonic.ValueTimeMark? = null

    // ── Snapshot state ────────────────────────────────────────────────────

    /**
     * The current fetch, so concurrent callers piggyback onto it while it is still active.
     */
    private var inFlightFetch: InFlightFetch? = null

    // ── Configuration ─────────────────────────────────────────────────────

    init {
        FetchInterval.ZERO
    }

    /** Configured fetch interval in seconds, reported in the fetch logs. */
    @Volatile
    private var minIntervalSeconds: Long = 86400L

    /**
     * Holds the latest [RemoteConfigSnapshot]; starts with an empty snapshot so it is safe
     * to read before the first fetch.
     */
    private val snapshotState = MutableStateFlow(RemoteConfigSnapshot(emptyMap()))

    // ── awaitReady ────────────────────────────────────────────────────────

    /**
     * Waits up to [timeoutMs] for config to be usable: if no fetch has succeeded yet, a
     * SESSION_START fetch is started (or joined). On timeout a warning is logged. Either
     * way the currently cached snapshot is returned.
     */
    override suspend fun awaitReady(timeoutMs: Long): RemoteConfigSnapshot {
        val callId = awaitCounter.incrementAndGet()
        val tag = "awaitReady#$callId"
        RemoteConfigLog.logInfo(
            "[$tag] called — timeoutMs=$timeoutMs, hasEverFetchedSuccessfully=${hasFetchedSuccessfully.get()}"
        )
        val timeout = timeoutMs.milliseconds
        // Null means the timeout hit; when a fetch already succeeded the block returns Unit
        // immediately, so this is never null then.
        val outcome = withTimeoutOrNull(timeout) {
            if (!hasFetchedSuccessfully.get()) {
                // A timeout cancels only this wait; the fetch itself runs in the SDK scope and
                // keeps going.
                fetch(FetchTrigger.SESSION_START)
            }
        }
        if (outcome == null) {
            Timber.tag("RemoteConfigSdk")
            Timber.w("[$tag] timed out — returning whatever snapshot is currently cached")
        } else {
            RemoteConfigLog.logInfo("[$tag] resolved")
        }
        // Returned even after timeout or a failed fetch, so callers may get the initial empty
        // snapshot.
        return snapshotState.value
    }

    /**
     * Returns every declared key's default value, keyed by name.
     */
    fun declaredDefaults(): LinkedHashMap<String, String> = synchronized(lock) {
        // The cast relies on associateBy building a LinkedHashMap; a duplicate name keeps its last
        // declaration's default.
        declaredKeys.associateBy({ it.name }, { it.default }) as LinkedHashMap<String, String>
    }

    /**
     * Uses a **single-flight** pattern: concurrent callers join the network call already
     * in flight instead of starting another one. SESSION_START triggers are rejected
     * while the app is not in the foreground.
     */
    suspend fun fetch(trigger: FetchTrigger): FetchResult {
        val callNumber = fetchCounter.incrementAndGet()
        val tag = "fetch#$callNumber"
        RemoteConfigLog.logInfo("[$tag] requested — trigger=$trigger (fetch() called $callNumber time(s) this session)")

        // RC1 guard: a session-start fetch only runs while the app is at least STARTED.
        if (trigger == FetchTrigger.SESSION_START) {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            // Below STARTED covers CREATED, INITIALIZED and DESTROYED, i.e. no visible activity.
            if (lifecycle.currentState < Lifecycle.State.STARTED) {
                Timber.tag("RemoteConfigSdk")
                Timber.w("[$tag] rejected — app is not in the foreground (RC1 guard)")
                // Rejected calls return before touching the in-flight state, so they never start
                // or join a network call.
                return DefaultConfig.instance
            }
        }

        // Check and start happen under one lock so two callers can never both see no fetch and
        // both start one.
        val activeFetch = defaultsLock.withLock {
            // A finished deferred is not reused, so a later call after completion starts a fresh
            // network call.
            val ourFetch = inFlightFetch?.takeIf { it.deferred.isActive }
            if (ourFetch != null) {
                RemoteConfigLog.logInfo("[$tag] coalescing onto fetch#${ourFetch.callId}'s in-flight network call (single-flight)")
                ourFetch
            } else {
                val netCall = networkCallCounter.incrementAndGet()
                RemoteConfigLog.logInfo("[$tag] no fetch in flight — starting network call #$netCall this session")
                // Launched in the SDK scope, not the caller's, so one caller's cancellation does
                // not cancel the shared fetch.
                val newFetch = InFlightFetch(callNumber, scope.async {
                    performFetch(tag, netCall)
                })
                inFlightFetch = newFetch
                newFetch
            }
        }
        // Awaited outside the lock so waiting callers do not block others from joining.
        val result = activeFetch.deferred.await()
        RemoteConfigLog.logInfo("[$tag] resolved (via fetch#${activeFetch.callId}'s network call) with $result")
        return result
    }

    // ── Internal fetch ────────────────────────────────────────────────────

    /**
     * [tag] identifies the fetch() call that started this attempt; [attempt] is the
     * 1-based index of the actual network call this session.
     */
    private suspend fun performFetch(tag: String, attempt: Int): FetchResult {
        // Read before overwriting, so the gap is measured to the previous attempt; the first
        // attempt gives null.
        val last = lastAttemptTime
        val sinceLastAttempt: Duration? = last?.elapsedNow()
        val startedAt = TimeSource.Monotonic.markNow()
        lastAttemptTime = startedAt
        val sinceNote = if (sinceLastAttempt == null) {
            "first attempt this process"
        } else {
            "${sinceLastAttempt.toLong(DurationUnit.SECONDS)}s since the previous attempt"
        }
        RemoteConfigLog.logInfo(
            "[$tag] performFetch() calling gateway.fetchAndActivate() — network call #$attempt this session ($sinceNote; configured interval=${minIntervalSeconds}s — Firebase's own client throttle decides whether this hits the network or its cache)"
        )
        return try {
            val newSnapshot = gateway.fetchAndActivate(tag)
            val elapsed = startedAt.elapsedNow()
            // Published only on success; a failure leaves the previous snapshot in place.
            snapshotState.value = newSnapshot
            // Set after the snapshot is stored, so a reader seeing true also sees the new
            // snapshot.
            hasFetchedSuccessfully.set(true)
            RemoteConfigLog.logInfo(
                "[$tag] performFetch() succeeded in ${elapsed.inWholeMilliseconds}ms — network call #$attempt, ${newSnapshot.values.size} key(s) in the new snapshot"
            )
            Success(newSnapshot)
        } catch (e: Exception) {
            Timber.tag("RemoteConfigSdk")
            Timber.w(
                "[$tag] performFetch() failed on network call #$attempt (${e.message}) — keeping the last-good snapshot unchanged"
            )
            KeptLastGood(snapshotState.value)
        }
    }
}
