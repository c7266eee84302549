/*
 * A Runnable that does one of sixteen jobs, picked by kind: 0 through 14 each have their own
 * branch, and every other value, negative ones included, falls to the last branch. Each branch
 * casts target and argument to the types it needs, so a mismatched pair fails with a
 * ClassCastException only when run() executes. The jobs include cancelling work by id, removing
 * camera callbacks and listeners, refreshing the camera id list, releasing surfaces and image
 * writers, and clearing a fragment's pending surface request. No state is kept between runs:
 * everything comes from the three constructor values.
 */
package app.tasks2

import android.database.Cursor
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import androidx.camera.core.featuregroup.impl.e_2
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.k
import androidx.media3.exoplayer.upstream.experimental.a_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.t_2
import app.billing3.DrawableLoader
import app.coroutines.SqlQuery
import app.database.DatabaseUtil
import camera.capture.CameraControl
import camera.capture.CameraInstance
import camera.capture.CameraPresenceSource
import camera.capture.CaptureResultListener
import camera.capture.ExecutorHolder
import camera.capture.ResultCallback
import camera.compat.CameraAccessError
import camera.core.CameraId
import camera.core.CameraListException
import camera.core.ImageReaderHandle
import camera.core.SessionConfigTarget
import camera.core.SessionConfigTargetImpl
import camera.core.SurfaceRequestInfo
import camera.impl.CaptureCallback
import camera.impl.FeatureInfo
import camera.impl.FeatureInfoConsumer
import camera.impl.RewardedVsGoProFeature
import camera.quirk.ResultListenerSet
import events.BillingReconnectingEvent
import futures.FutureUtils
import imaging.ImageWriterHolder
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import ui.PaywallFragment
import work.WorkCanceller

/**
 * Nothing is checked at construction, so a wrong target or argument for the chosen kind shows up
 * only later on whatever thread runs the task.
 */
class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // The Typeface may be null and is passed on unchanged.
            0 -> (target as DiscountOfferPresentation).onFontLoaded(argument as Typeface?)
            1 -> {
                val workerWrapper = target as t_2
                // The UUID is turned into its string form because cancelWorkById takes a string
                // id.
                val itemId = (argument as UUID).toString()
                WorkCanceller.cancelWorkById(workerWrapper, itemId)
            }
            2 -> {
                val database = target as WorkDatabase
                val workerWrapper = argument as t_2
                val spec = database.A()
                // The query has one bind parameter. It selects ids of workspec rows tagged with
                // the string bound below whose state is not 2, 3 or 5.
                val query = SqlQuery.pool.acquire(
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)",
                    1
                )
                query.bindString(1, "offline_ping_sender_work")
                val roomDatabase = spec.database
                // This must run off the main thread. The assert checks that before the cursor is
                // opened.
                roomDatabase.assertNotMainThread()
                val cursor: Cursor = DatabaseUtil.query(roomDatabase, query)
                // All ids are read into a list first, so the cursor is closed and the pooled query
                // released in the finally block, even if reading throws, before any cancel runs.
                val stringIds = try {
                    val ids = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0))
                    }
                    ids
                } finally {
                    cursor.close()
                    query.release()
                }
                // Each matching id is cancelled one at a time. An empty result cancels nothing.
                for (itemId in stringIds) {
                    WorkCanceller.cancelWorkById(workerWrapper, itemId)
                }
            }
            3 -> {
                val surfaceManager = target as CameraControl
                val completer = argument as k
                // The future returned by updateSessionConfig is wrapped together with the control
                // and launched through DrawableLoader. The launched future and the argument are
                // then handed to FutureUtils.propagate.
                val shutdownFuture = surfaceManager.updateSessionConfig()
                FutureUtils.propagate(
                    DrawableLoader.launchFuture(
                        a_2(
                            surfaceManager,
                            shutdownFuture
                        )
                    ), completer
                )
            }
            4 -> {
                val surfaceManager = target as CameraControl
                val surfaceConfig = argument as CaptureCallback
                // The callback is removed from both the callbacks set and the executors map, so
                // neither keeps an entry without the other.
                val surfaceCounter = surfaceManager.captureCallbacks
                (surfaceCounter.callbacks as HashSet<Any?>).remove(surfaceConfig)
                (surfaceCounter.executors as ArrayMap<Any?, Any?>).remove(surfaceConfig)
            }
            5 -> {
                val quirk = target as ResultListenerSet
                val captureResult = argument as TotalCaptureResult
                // Listeners to drop are collected in a separate set because removing from the
                // HashSet while iterating over it would throw ConcurrentModificationException.
                val toRemove = HashSet<CaptureResultListener>()
                for (stabilizingQuirk in (quirk.listeners as HashSet<CaptureResultListener>)) {
                    // A listener that returns true for this capture result is removed. One that
                    // returns false stays registered for later results.
                    if (stabilizingQuirk.onCaptureResult(captureResult)) {
                        toRemove.add(stabilizingQuirk)
                    }
                }
                if (!toRemove.isEmpty()) {
                    (quirk.listeners as HashSet<CaptureResultListener>).removeAll(toRemove)
                }
            }
            6 -> {
                val billingResetFacade = target as FeatureInfoConsumer
                val featureInfo = argument as FeatureInfo
                billingResetFacade.accept(featureInfo)
            }
            7 -> {
                val surfaceTexture = target as Surface
                val surfaceTextureInner = argument as SurfaceTexture
                // Both objects are released: the Surface first, then the SurfaceTexture.
                surfaceTexture.release()
                surfaceTextureInner.release()
            }
            8 -> {
                val originalInfo = target as CameraInstance
                val stateName = argument as String
                originalInfo.debugLog("Use case $stateName INACTIVE", null)
                val activeStates =
                    originalInfo.useCaseRegistry.attachInfoMap as LinkedHashMap<String?, RewardedVsGoProFeature?>?

                if (activeStates!!.containsKey(stateName)) {
                    // The entry is only marked inactive. It is removed from the map only if it is
                    // also not attached, so an attached use case stays with active = false.
                    val updatedInfo = activeStates.get(stateName)
                    updatedInfo!!.active = false

                    if (!updatedInfo.attached) {
                        activeStates.remove(stateName)
                    }
                }
                // The session config is updated even when stateName was not in the map.
                originalInfo.updateCaptureSessionConfig()
            }
            9 -> {
                val surfaceManager = target as CameraControl
                val useCaseSurfaceManager = argument as ResultCallback
                (surfaceManager.sessionCallback.resultListeners as HashSet<ResultCallback?>).remove(useCaseSurfaceManager)
            }
            10 -> {
                val cameraList = target as CameraPresenceSource
                val freshCameraList = argument as k
                try {
                    // Each id string is wrapped with CameraId.create, in the order returned. If
                    // the lookup throws CameraAccessError, no list is built.
                    val cameraListNames = cameraList.cameraManager.getCameraIdList()
                    val containerList: MutableList<CameraId?> = ArrayList(cameraListNames.size)
                    for (name in cameraListNames) {
                        containerList.add(CameraId.create(name))
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: " + containerList.joinToString()
                    )
                    // The store is updated with the new list and a null error before the
                    // argument's b is called with the same list.
                    cameraList.updateData(containerList, null)
                    freshCameraList.b(containerList)
                } catch (cameraAccessException: CameraAccessError) {
                    Log.e(
                        "Camera2PresenceSrc",
                        "[FetchData] Failed to get camera list for refresh.",
                        cameraAccessException
                    )
                    val data = CameraListException(cameraAccessException)
                    // On failure the store gets a null list plus the wrapped exception, and the
                    // same exception is passed to the argument's d.
                    cameraList.updateData(null, data)
                    freshCameraList.d(data)
                }
            }
            11 -> (target as ExecutorHolder).bindCompleter(argument as k)
            12 -> {
                val connectivity = target as ImageReaderHandle
                val completer = argument as ImageWriterHolder
                // The handle is closed, the active flag is cleared, and then the image writer is
                // closed. A null writer is skipped.
                connectivity.close()
                (completer.active as AtomicBoolean).set(false)
                (completer.imageWriter as ImageWriter?)?.close()
            }
            13 -> {
                val resolvedFeatureGroup =
                    target as e_2?
                val callback: SessionConfigTarget = argument as SessionConfigTargetImpl
                // A fresh set is always passed on: it is empty when target is null. A null
                // listener throws here.
                val set: MutableSet<Any?> = HashSet<Any?>()
                if (resolvedFeatureGroup != null) {
                    set.addAll(resolvedFeatureGroup.a)
                }
                callback.listener!!.accept(set)
            }
            14 -> {
                val pendingCheckoutHandler = target as BillingReconnectingEvent
                val proUserPurchasesSyncedState = argument as SurfaceRequestInfo
                (pendingCheckoutHandler.host as PreviewView)
                    .l.a(proUserPurchasesSyncedState)
            }
            else -> {
                val exceptionHandler = target as PaywallFragment
                val transformationInfoSnapshot = argument as SurfaceRequestInfo?
                val oldExceptionHandler = exceptionHandler.surfaceRequest
                // The comparison is by identity. The stored request and callback are cleared only
                // when the argument is that same instance, so a newer request is left in place.
                if (oldExceptionHandler != null && oldExceptionHandler === transformationInfoSnapshot) {
                    exceptionHandler.surfaceRequest = null
                    exceptionHandler.surfaceCallback = null
                }
                val orientationImpl = exceptionHandler.pendingSurface
                // Any pending surface has c called on it and is then cleared, whether or not the
                // request above matched.
                if (orientationImpl != null) {
                    orientationImpl.c()
                    exceptionHandler.pendingSurface = null
                }
            }
        }
    }
}
