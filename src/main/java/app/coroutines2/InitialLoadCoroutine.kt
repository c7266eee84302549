/*
 * Runs one of several coroutine bodies, picked by kind, and each body is a small state machine
 * keyed on label. Label 0 does the work and then hands a follow-up call on. Label 1 (or 2 for kind
 * 7) resumes after that call, and any other label throws. create copies first and second into a
 * fresh instance; for kinds 18 and 24 it stores the value passed in as first. invoke calls create
 * and starts the body with i0_2.a. The bodies sync favourite flags into camera lists, filter
 * cameras by a search text, build map markers and info windows, delete selected gallery files,
 * write favourite records through the repository's database, and collect flows for view models.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines2

import android.text.TextUtils
import androidx.compose.foundation.o0
import androidx.compose.foundation.s0_2
import androidx.compose.foundation.text.selection.h0_2
import callbacks.CallbackCoroutine
import com.google.android.gms.maps.model.LatLng
import app.primitives.i0_2
import ej.e0_2
import java.io.File
import kotlinx.coroutines.flow.q0_2
import l5.r0_2
import obraro.liveearthcam.livestreetview.data.model.MarkerData
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.InfoWindowData
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Favourite
import updates.UpdateCoroutine
import viewmodels.CamsViewModel
import viewmodels.GalleryViewModel
import viewmodels.NearbyPlacesCollector
import viewmodels.NearbyPlacesOnError
import viewmodels.NearbyPlacesOnStart
import viewmodels.NearbyPlacesViewModel
import app.billing3.w0_2

/**
 * Suspend lambda that holds several coroutine bodies; [kind] selects which one runs.
 */
class InitialLoadCoroutine private constructor(
    // Selects the coroutine body
    val kind: Int,
    var first: Any?,
    val second: Any?,
    // Resume point of the state machine
    var label: Int,
    completion: hj.c_2<Any?>?
) : jj.i_2(2, completion), sj.e_2<Any?, Any?, Any?> {

    /**
     * Used by kinds 18 and 24, whose create fills first afterwards from the value it receives;
     * label starts at 0 so the body begins at its first step.
     */
    constructor(second: Any?, completion: hj.c_2<Any?>?, kind: Int) :
            this(kind, null, second, 0, completion)

    /**
     * General form for kinds with two inputs; both are stored as given and the body starts at
     * label 0.
     */
    constructor(first: Any?, second: Any?, completion: hj.c_2<Any?>?, kind: Int) :
            this(kind, first, second, 0, completion)

    /**
     * Kind 25 only: favorite goes into label, and the kind-25 body reads label back as the
     * favourite value. For example, favorite 1 gives label 1, which that body never treats as a
     * resume point.
     */
    constructor(viewModel: CamsViewModel, favCams: FavCams, favorite: Int, completion: hj.c_2<Any?>?) :
            this(25, viewModel, favCams, favorite, completion)

    /**
     * Each call builds a separate instance with the same kind and the given continuation, so every
     * run keeps its own label; kinds not listed here throw.
     */
    override fun create(value: Any?, completion: hj.c_2<*>): hj.c_2<*> {
        val continuation = completion as hj.c_2<Any?>
        when (kind) {
            6 -> return InitialLoadCoroutine(first, second, continuation, 6)
            7 -> return InitialLoadCoroutine(first, second, continuation, 7)
            8 -> return InitialLoadCoroutine(first, second, continuation, 8)
            9 -> return InitialLoadCoroutine(first, second, continuation, 9)
            18 -> {
                // value is the receiver handed to invoke; stored as first, the kind-18 body casts
                // it to ek.w_2.
                val newInstance = InitialLoadCoroutine(second, continuation, 18)
                newInstance.first = value
                return newInstance
            }
            21 -> return InitialLoadCoroutine(first, second, continuation, 21)
            22 -> return InitialLoadCoroutine(first, second, continuation, 22)
            23 -> return InitialLoadCoroutine(first, second, continuation, 23)
            24 -> {
                // value becomes first, which the kind-24 body reads as the scope for its
                // collector.
                val newInstance = InitialLoadCoroutine(second, continuation, 24)
                newInstance.first = value
                return newInstance
            }
            // label is passed through so the favourite value survives the copy.
            25 -> return InitialLoadCoroutine(first as CamsViewModel, second as FavCams, label, continuation)
            26 -> return InitialLoadCoroutine(first, second, continuation, 26)
            else -> throw IllegalStateException("kind $kind")
        }
    }

    /**
     * p2 is the continuation; the copy from create runs its body from label 0, never this
     * instance.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val newInstance = create(p1, p2 as hj.c_2<*>) as InitialLoadCoroutine
        return when (kind) {
            // For these kinds the body's own result is dropped and the suspended marker is
            // returned instead.
            10, 28, 29 -> {
                newInstance.invokeSuspend(i0_2.a)
                ij.a_2.COROUTINE_SUSPENDED
            }
            // The kind-25 body has no suspension point, so invoke reports i0_2.a once it has run
            // to the end.
            25 -> {
                newInstance.invokeSuspend(i0_2.a)
                i0_2.a
            }
            else -> newInstance.invokeSuspend(i0_2.a)
        }
    }

    /**
     * Every branch checks label first. A value of 0 starts the work, the expected resume value
     * continues after a suspension, and anything else throws. e0_2.D is applied to result on each
     * entry before the branch goes on.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {


            // first holds favourite records and second the AllCams fragment. Each record's flag is
            // copied onto every world camera with the same cam_id. For example, a record with
            // cam_id "a" and favorite 1 sets favorite 1 on each camera whose cam_id is "a".
            // CallbackCoroutine kind 8 on the fragment then goes to ek.z_2.F.
            6 -> {
                val allCams = second as AllCams
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    // A null record throws at the !! only when worldCams has at least one camera.
                    for (favcam in first as List<FavCams?>) {
                        if (allCams.worldCams.isNotEmpty()) {
                            for (camera in allCams.worldCams as ArrayList<CamerasObject>) {
                                if (favcam!!.cam_id == camera.cam_id) {
                                    camera.setFavorite(favcam.favorite)
                                }
                            }
                        }
                    }
                    // label is set before the call, so a later resume lands in the label-1 branch
                    // and only returns i0_2.a.
                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(allCams, null, 8), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // first is the AllCams fragment and second the search text. The body waits on ek.z_2.i
            // with 100 before reading worldCams, so the list is read after that step.
            7 -> {
                val allCams = first as AllCams
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        e0_2.D(result)
                        return i0_2.a
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    // On resume at label 1 control falls through to the filtering below, skipping
                    // this wait.
                    if (ek.z_2.i(100L, this) === suspended) {
                        return suspended
                    }
                }
                var worldCams: List<CamerasObject> = allCams.worldCams as List<CamerasObject>
                val category = second as String
                // An empty category leaves worldCams as it is, so the whole list goes on to
                // UpdateCoroutine.
                if (!TextUtils.isEmpty(category)) {
                    val filteredData = ArrayList<CamerasObject>()
                    for (camera in worldCams) {
                        // Fields are tried in order and the check stops at the first pass, so a
                        // null field throws at its !! only when it is reached.
                        if (bk.s_2.S(camera.city!!, category, true) ||
                            bk.s_2.S(camera.country!!, category, true) ||
                            bk.s_2.S(camera.state!!, category, true) ||
                            bk.s_2.S(camera.title!!, category, true)
                        ) {
                            filteredData.add(camera)
                        }
                    }
                    worldCams = filteredData
                }
                // Label 2 resumes in the branch that returns i0_2.a at once.
                label = 2
                if (ek.z_2.F(ik.o_2.a, UpdateCoroutine(allCams, worldCams, null, 9), this) === suspended) {
                    return suspended
                }
                return i0_2.a
            }

            // second is the camera list and first the CamsMap. Both map lists are cleared and
            // refilled: one info window per camera, and one marker only for cameras with both
            // coordinates. For example, three cameras where the second lacks latitude give three
            // info windows and two markers, with ids built from indices 0 and 2.
            8 -> {
                val cameras = second as ArrayList<CamerasObject>
                val camsMap = first as CamsMap
                val infoWindowList = camsMap.infoWindowList
                val markerList = camsMap.markerList
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    markerList.clear()
                    infoWindowList.clear()
                    for (index in cameras.indices) {
                        val camera = cameras.get(index)

                        // The same id is given to the marker and, via setFeatureId, to the info
                        // window, so both entries for a camera share it.
                        val id = ib.c_2.f(index, "marker_")
                        var latLng: LatLng? = null
                        val videoImage: String?

                        if (camera.latitude != null && camera.longitude != null) {
                            // Each coordinate is turned to text and passed to bk.a0_2.L with a
                            // comma and an empty string, then to bk.s_2.B0, and parsed as Double.
                            // Text that does not parse throws.
                            val latitude =
                                bk.a0_2.L(camera.latitude!!.toString(), ",", "", false)
                            val longitude =
                                bk.a0_2.L(camera.longitude!!.toString(), ",", "", false)

                            latLng = LatLng(
                                bk.s_2.B0(latitude)
                                    .toString().toDouble(),
                                bk.s_2.B0(longitude)
                                    .toString().toDouble()
                            )

                            // The marker gets its own LatLng built from the parsed values.
                            markerList.add(
                                MarkerData(id, LatLng(latLng.latitude, latLng.longitude))
                            )
                        }
                        // For a type that passes bk.a0_2.G against this string, the thumbnail URL
                        // is built from cam_id. Any other non-null type uses cam_thumb, which
                        // throws if it is null, and a null type gives no image.
                        if (camera.type != null && bk.a0_2.G(
                                camera.type,
                                "youtube", false
                            )
                        ) {
                            videoImage = ib.c_2.t(
                                "https://img.youtube.com/vi/", camera.cam_id, "/mqdefault.jpg"
                            )
                        } else if (camera.type != null) {
                            videoImage = camera.cam_thumb!!
                        } else {
                            videoImage = null
                        }
                        val infoWindowData = InfoWindowData()

                        videoImage?.let { infoWindowData.setImageUrl(it) }
                        // Coordinates are set only when both were present and parsed above;
                        // otherwise these setters are skipped.
                        if (camera.latitude != null && latLng != null) {
                            infoWindowData.setLatitude(latLng!!.latitude)
                        }
                        if (camera.longitude != null && latLng != null) {
                            infoWindowData.setLongitude(latLng!!.longitude)
                        }
                        infoWindowData.setCity(camera.city)
                        infoWindowData.setCountry(camera.country)
                        infoWindowData.setCam_id(camera.cam_id)
                        infoWindowData.setTitle(camera.title)
                        infoWindowData.setStreamUrl(camera.cam_link)
                        infoWindowData.setVideotype(camera.type)
                        infoWindowData.setFavCam(camera.favorite)
                        // The flag URL is set only when the camera has one.
                        if (camera.flagURL != null) {
                            infoWindowData.setFlagUrl(camera.flagURL)
                        }
                        infoWindowData.setFeatureId(id)
                        infoWindowList.add(infoWindowData)
                    }
                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(camsMap, null, 9), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // first holds favourite records, possibly null, and second the Favourite fragment. The
            // body rebuilds favouriteList from the cameras in camsList whose cam_id matches a
            // record and whose flag then equals 1.
            9 -> {
                val favCamsList = first as List<FavCams?>?
                val favourite = second as Favourite
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)

                    val list: ArrayList<CamerasObject> = ArrayList<CamerasObject>()

                    // Any exception in here, such as from a null list or entry at the !!, ends
                    // matching early, and favouriteList still receives what was gathered. For
                    // example, a null favCamsList leaves an empty list.
                    try {
                        if (favCamsList!!.isNotEmpty()) {
                            for (favcam in favCamsList) {
                                if (favourite.camsList!!.isNotEmpty()) {
                                    for (camera in favourite.camsList!!) {
                                        if (favcam!!.cam_id == camera.cam_id) {
                                            camera.setFavorite(favcam.favorite)
                                            // A camera is added once per matching record with
                                            // favorite 1, so two such records for one cam_id add
                                            // it twice.
                                            if (camera.favorite == 1) {
                                                list.add(camera)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }

                    // The whole list is replaced on each run, so cameras no longer flagged drop
                    // out.
                    favourite.favouriteList = list

                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(favourite, null, 10), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }




            // Forwards to the UpdateCoroutine in second, with first as receiver and this as
            // continuation, and returns its result as is. On resume the incoming result is
            // returned unchanged.
            18 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                    return result
                }
                e0_2.D(result)
                label = 1
                return (second as UpdateCoroutine).invoke(first as ek.w_2, this)
            }

            // Deletes the file behind each selected image through its canonical path, then hands
            // CallbackCoroutine kind 13 on second to ek.z_2.F. A delete that fails returns false,
            // and the loop goes on.
            21 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val viewModel = first as GalleryViewModel
                    for (imageEntity in viewModel.selectedImages) {
                        File(imageEntity.imagePath).canonicalFile.delete()
                    }
                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(second, null, 13), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // Runs zl.b_2.D on the cams database with false, true and pg.r0_2(17), then passes
            // CallbackCoroutine kind 15 on second to ek.z_2.F.
            22 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    zl.b_2.D(
                        (first as CamsViewModel).repository.camsDao.db,
                        false,
                        true,
                        pg.r0_2(17)
                    )
                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(second, null, 15), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // Calls zl.b_2.D once per pending cam id, each time with bk.t_2 built from that id and
            // 14, then clears the list. If any call throws, the clear is skipped and every id
            // stays pending.
            23 -> {
                val viewModel = first as CamsViewModel
                val pendingCamIds = viewModel.pendingCamIds
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    for (cam_id in pendingCamIds as ArrayList<String>) {
                        val repository = viewModel.repository
                        zl.b_2.D(
                            repository.camsDao.db,
                            false,
                            true,
                            bk.t_2(
                                cam_id, 14
                            )
                        )
                    }
                    // Clearing here means a later run does not repeat the ids already handled.
                    pendingCamIds.clear()
                    label = 1
                    if (ek.z_2.F(ik.o_2.a, CallbackCoroutine(second, null, 16), this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // Collects the flow from viewModel.dataSource into an h0_2 built from the scope and
            // view model; label 1 resumes once collection ends.
            24 -> {
                val viewModel = second as CamsViewModel
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val scope = first as ek.w_2
                    val flow = viewModel.dataSource.flow()
                    val collector = h0_2(scope, viewModel)
                    // first is cleared before suspending, so this instance no longer holds the
                    // scope while collecting.
                    first = null
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            // Runs straight through with no suspension point, and label here is the favourite
            // value, not a resume step.
            25 -> {
                val favorite = label
                e0_2.D(result)

                val worlddbrepository = (first as CamsViewModel).repository
                val favCams = second as FavCams
                val camId = favCams.cam_id

                // The Boolean from this zl.b_2.D call, built from camId and 13, decides below
                // whether favCams is inserted or updated.
                val isFavorite = zl.b_2.D(
                    worlddbrepository.camsDao.db, true, false,
                    bk.t_2(camId, 13)
                ) as Boolean
                // Only when the repository reports the cam does a second zl.b_2.D call run, with
                // i2.w_2 built from favorite, 1 and the cam id.
                if (worlddbrepository.hasCam(favCams.cam_id)) {
                    val updatedCamId = favCams.cam_id
                    zl.b_2.D(
                        worlddbrepository.camsDao.db, false, true,
                        i2.w_2(favorite, 1, updatedCamId)
                    ) as Int
                }

                // For example, favorite 1 with a false check inserts favCams, while a true check
                // calls updateFavCam with 1 and the cam id.
                if (!isFavorite) {
                    worlddbrepository.insertFavCam(favCams)
                } else {
                    worlddbrepository.updateFavCam(favorite, favCams.cam_id)
                }

                return i0_2.a
            }

            // first is the view model and second the NearbyPlacesActivity. A flow is built from
            // them and collected until it ends, and label 1 then returns i0_2.a.
            26 -> {
                val viewModel = first as NearbyPlacesViewModel
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val repository = viewModel.repository
                    val activity = second as NearbyPlacesActivity
                    // placesBlock goes through flow.k, then q0_2.n with kk.e_2.c. Next comes
                    // flow.q_2 twice: first with NearbyPlacesOnStart ahead of the flow, then with
                    // NearbyPlacesOnError after it. The result is collected into
                    // NearbyPlacesCollector.
                    val placesBlock = o0(activity, repository, null, 19)
                    val placesFlow = kotlinx.coroutines.flow.k(placesBlock)
                    val ioFlow = q0_2.n(placesFlow, kk.e_2.c)
                    val startedFlow = kotlinx.coroutines.flow.q_2(NearbyPlacesOnStart(viewModel, null), ioFlow)
                    val guardedFlow = kotlinx.coroutines.flow.q_2(startedFlow, NearbyPlacesOnError(viewModel, null))
                    val collector = NearbyPlacesCollector(viewModel)
                    label = 1
                    if (guardedFlow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            else -> throw IllegalStateException("kind $kind")
        }
    }
}
