/*
 * Records the first-start path as images. Each screen after the splash is built from the intent
 * the one before it sent, and the main looper is advanced past that screen's timers. png draws the
 * whole window into a bitmap and writes it to disk. Native graphics mode makes the drawing produce
 * real pixels. The test fails at the first screen that does not lead where it should.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as a phone does (the launcher activity under the Koin application) and follows it
 * from the splash to the language screen to the Dashboard, writing each screen as a PNG under
 * target/start-screens/ (README: "Start the app").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartScreensPng {
    @Before
    fun setUp() {
        // Process-wide state outlives each Robolectric application (see DashboardTest).
        com.bumptech.glide.lastClickTime = 0L
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle(seconds: Long) = repeat(seconds.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun png(activity: Activity, name: String) {
        val root = activity.window.decorView
        // 411 dp by 891 dp at xxhdpi's density of 3 gives 1233 by 2673 px, so the window is
        // measured and laid out to the configured screen before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1233, 2673)
        val bitmap = Bitmap.createBitmap(1233, 2673, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screens").mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        File("target/start-screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Each screen is started with the intent the one before it sent. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // The language is saved on Dispatchers.IO before the main thread goes on: wait for it.
        var waited = 0
        // peek leaves the intent queued. The loop gives up after 200 rounds, about 2 s of
        // sleeping, and each round also runs whatever the background work posted to the main
        // thread.
        while (shadowOf(from).peekNextStartedActivity() == null && waited++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Unlike peek, this takes the intent off the queue.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    @Test
    fun splashThenLanguageThenDashboard() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        png(splash, "1-splash")
        splash.findViewById<View>(R.id.consentButton).performClick()
        // Fifteen seconds covers the 11 s first-run timer.
        idle(15)

        val language = follow(splash, LanguageOnBoardSelection::class.java)
        idle(1)
        png(language, "2-language")
        language.findViewById<View>(R.id.select_language).performClick()
        // Five seconds for the language screen to save the choice and send its intent.
        idle(5)

        val dashboard = follow(language, Dashboard::class.java)
        idle(3)
        png(dashboard, "3-dashboard")
    }
}
