/*
 * Drives the GPS camera under Robolectric from capture through gallery, slideshow and viewer to
 * share and delete, checking both what reaches the media store and what each screen shows. Each
 * test builds the camera screen and feeds it a GPS location, which FedGeocoder turns into an
 * address. Every later screen is built from the intent the previous screen started. Because setUp
 * registers DeviceMediaStore under the media store's authority, the app's inserts, queries, file
 * opens and delete requests all land in its in-memory rows, which the tests then read directly.
 * openPicture chains the helpers, so the share and delete tests start from a saved, opened
 * picture.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import app.ui.AdsManager
import java.io.File
import java.time.Duration
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The GPS camera as the Dashboard's "gps_cam" card opens it, its pictures kept by the device's media store (below). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class GpsCamActivityTest {
    /**
     * JUnit makes a new instance per test, so this is the current test's application.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp; the tests read its rows to see what the app saved or deleted.
     */
    private lateinit var media: DeviceMediaStore
    /**
     * Opened in setUp and closed in tearDown, so the database lives only as long as one test.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore calls to this
        // in-memory provider.
        media = Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        // FedGeocoder's places outlive a test, so they are cleared before adding the one place
        // whose address string the camera text must equal.
        FedGeocoder.places.clear()
        FedGeocoder.places += FedGeocoder.place("Bern", 46.948, 7.447, "Bundesplatz 3, Bern")
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        db = CamsDb.getDatabase(app)
        // Camera, fine location and READ_MEDIA_IMAGES are granted up front so no prompt stops the
        // capture; a test that needs one missing revokes it afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun tearDown() {
        // Stops the Koin container the application started, so the next test's application can
        // start its own.
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5 s of wall time: each round runs 20 ms of queued main-looper work, then
     * sleeps 20 ms so work on other threads can post its results. Unlike the helpers in the other
     * classes, it ends with an assertion, so a timeout fails the test right here.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    /**
     * Consumes the next intent the activity started and fails unless it targets cls. It then
     * builds that activity from the same intent, so the extras arrive exactly as the app sent
     * them.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A picture taken at the Bundesplatz, then the gallery opened from the camera screen. */
    private fun takePictureAndOpenGallery(): GPSCamGalleryActivity {
        // GPS is enabled before the camera is built, but the location itself is simulated only
        // after setup, so it reaches the screen as a live update.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val camera = Robolectric.buildActivity(GpsCamActivity::class.java, Intent(app, GpsCamActivity::class.java)).setup().get()
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.9467; longitude = 7.4442; time = System.currentTimeMillis() })
        // The shutter is pressed only once the address shows, so the saved picture can carry that
        // address as its name prefix.
        waitFor { camera.binding.tvAddress.text.toString() == "Bundesplatz 3, Bern" }
        camera.binding.pulseTarget.performClick()
        // The image_saved toast marks the end of the save; opening the gallery before it could
        // find no row.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.image_saved) }
        camera.binding.cvGallery.performClick()
        return next(camera, GPSCamGalleryActivity::class.java)
    }

    /**
     * Waits for the adapter to have a row, then lays the list out at 1080×1920 so RecyclerView
     * creates child views; without a layout pass, getChildAt(0) has nothing to return.
     */
    private fun galleryRows(gallery: GPSCamGalleryActivity): RecyclerView {
        val list = gallery.findViewById<RecyclerView>(R.id.rvList)
        waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Runs capture, gallery, first row, slideshow and viewer in that order, with next() asserting
     * each expected screen.
     */
    private fun openPicture(): ViewImageActivity {
        val gallery = takePictureAndOpenGallery()
        galleryRows(gallery).getChildAt(0).performClick()
        val slides = next(gallery, SlideShowImagesActivity::class.java)
        // Exactly one picture exists, so the slideshow must hold exactly one page.
        waitFor { slides.pager.adapter!!.itemCount == 1 }
        // The page draws the chosen picture across the screen.
        shadowOf(Looper.getMainLooper()).idle()
        // The pager's first child is a RecyclerView, and that view's first child is the page's
        // ImageView.
        val page = (slides.pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView
        waitFor { page.drawable != null }
        assertEquals(slides.window.decorView.width, page.width)
        page.performClick()
        return next(slides, ViewImageActivity::class.java)
    }

    @Test
    fun pictureIsSavedWithItsAddressAndListedInTheGallery() {
        // Only one capture happens, so rows[0] is that picture's row.
        val gallery = takePictureAndOpenGallery()
        // The address is the file name's prefix and is stored for the picture.
        assertTrue(media.rows[0].getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("Bundesplatz 3, Bern_"))
        // RELATIVE_PATH is also the column DeviceMediaStore.query filters on by prefix, so the
        // gallery lists the row only if this path matches its query.
        assertEquals("Pictures/GPS-Images", media.rows[0].getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // On the screen the loading is over and the picture's row is shown.
        val list = gallery.findViewById<RecyclerView>(R.id.rvList)
        // Both a counted item and a laid-out child are needed, because the row's size and position
        // are checked below.
        waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progressBarLayout).visibility)
        val row = list.getChildAt(0)
        // A positive height with its bottom inside the list means the row is drawn within view,
        // neither collapsed nor pushed off.
        assertTrue(row.height > 0 && row.bottom <= list.height)
        assertEquals("Bundesplatz 3, Bern", row.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun beforeTheLocationStepACaptureAsksForLocationAndTakesNoPicture() {
        // setUp granted fine location; revoking it here makes the capture stop at the location
        // step.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val camera = Robolectric.buildActivity(GpsCamActivity::class.java, Intent(app, GpsCamActivity::class.java)).setup().get()
        camera.binding.pulseTarget.performClick()
        // One second of looper time lets any delayed save run, and the store must still be empty
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(media.rows.isEmpty())
        assertTrue(shadowOf(camera).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun pictureOpensWithItsAddress() {
        val viewer = openPicture()
        assertEquals("Bundesplatz 3, Bern", viewer.binding.locationText.text.toString())
        // The picture fills the screen's width.
        waitFor { viewer.binding.imageView.drawable != null }
        assertEquals(viewer.window.decorView.width, viewer.binding.imageView.width)
        // The file behind the viewed image has content, so the capture wrote bytes to it.
        assertTrue(File(viewer.image!!.imagePath).length() > 0)
    }

    @Test
    fun shareSendsThePictureWithItsAddressCard() {
        val viewer = openPicture()
        viewer.binding.shareButton.performClick()
        // The chooser may start only after background work, so the wait uses peek, which leaves
        // the intent for the read below.
        waitFor { shadowOf(viewer).peekNextStartedActivity() != null }
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream uses the app's own provider authority, and its last path segment names a copy
        // under cacheDir/shared that must not be empty.
        assertEquals("obraro.liveearthcam.livestreetview.provider", shared.authority)
        assertTrue(File(app.cacheDir, "shared/" + shared.lastPathSegment).length() > 0)
    }

    @Test
    fun deleteRemovesThePictureOnceTheUserAgrees() {
        val viewer = openPicture()
        viewer.binding.deleteButton.performClick()
        // The system's delete request: the user agrees, the media store drops the row, the screen hears OK.
        val request = shadowOf(viewer).nextStartedActivityForResult
        // confirmDelete removes every URI the latest call() recorded, in place of the user
        // agreeing. It runs before the result is delivered, so the rows are already gone when the
        // screen reacts.
        media.confirmDelete()
        shadowOf(viewer).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(media.rows.isEmpty())
        // On RESULT_OK the viewer finishes and passes RESULT_OK back to its caller.
        assertTrue(viewer.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
    }
}

/** The device's media store (Robolectric has none): rows kept in memory, each picture a file, delete requests held until confirmed. */
class DeviceMediaStore : ContentProvider() {
    /**
     * A new provider is set up for each test, so this list starts empty; tests read it directly.
     */
    val rows = ArrayList<ContentValues>()
    /**
     * Source of _ID values, starting at 1, so the first picture's URI ends in /1.
     */
    private var nextId = 1L
    /**
     * The URIs named by the latest call(), held until confirmDelete; each call replaces the whole
     * list.
     */
    private var pendingDelete: List<Uri> = emptyList()
    /**
     * Picture files live under cacheDir/media, created on first use; the property is lazy because
     * context is set only once the provider is attached.
     */
    private val dir by lazy { File(context!!.cacheDir, "media").apply { mkdirs() } }

    override fun onCreate() = true

    /**
     * Copies the caller's values and adds _ID plus a DATA path of media/<DISPLAY_NAME>.jpg, where
     * a missing name becomes null.jpg. It returns the given URI with the new ID appended, e.g. /1
     * for the first insert.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply {
            put(MediaStore.MediaColumns._ID, nextId++)
            put(MediaStore.MediaColumns.DATA, File(dir, getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg").path)
        }
        rows += row
        return ContentUris.withAppendedId(uri, row.getAsLong(MediaStore.MediaColumns._ID))
    }

    /**
     * Finds the row whose _ID equals the URI's trailing number; first() throws
     * NoSuchElementException when no row matches.
     */
    private fun row(uri: Uri) = rows.first { it.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri) }

    /**
     * Opens the row's DATA file in the mode string the caller passed, so bytes written through the
     * URI land in that file.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(row(uri).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode))

    /**
     * Reads the first selection argument as a LIKE pattern, drops its trailing %, and keeps rows
     * whose RELATIVE_PATH starts with what is left; e.g. "Pictures/GPS-Images%" keeps the saved
     * picture, and no argument keeps every row. The selection text is ignored, rows come newest
     * DATE_MODIFIED first, and values follow projection order, with null for columns a row lacks.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val prefix = args?.firstOrNull()?.removeSuffix("%") ?: ""
        val cursor = MatrixCursor(projection)
        rows.filter { (it.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "").startsWith(prefix) }
            .sortedByDescending { it.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED) }
            .forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
        return cursor
    }

    /**
     * Collects the URIs of every ClipData in the extras as the pending deletion and returns a
     * PendingIntent under "result" for the caller to launch. Nothing is removed here; rows stay
     * until confirmDelete.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        @Suppress("DEPRECATION")
        pendingDelete = extras!!.keySet().mapNotNull { extras.get(it) as? android.content.ClipData }
            .flatMap { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
        val confirm = PendingIntent.getActivity(context, 0, Intent("android.intent.action.VIEW"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", confirm) }
    }

    /**
     * Deletes each pending URI through delete(), which throws through row() if a URI has no row.
     */
    fun confirmDelete() = pendingDelete.forEach { delete(it, null, null) }

    /**
     * Returns 1 when the row existed and was removed; the file at its DATA path stays on disk.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (rows.remove(row(uri))) 1 else 0

    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Updates are accepted, but change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
