package run

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.ApiStandInServer

/**
 * The README's start command: runs the app in Robolectric, its host here. The API stand-in server
 * starts on 127.0.0.1 and the app's base URLs point at it; the launcher activity of the manifest is
 * created (with -Dvelnetec.uri=... as the VIEW data, as `am start -d` would give it) and resumed,
 * and each screen that the start opens is saved as a PNG (-Dvelnetec.out, default target/screens).
 * Not part of the test run (pom.xml's surefire excludes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val server = ApiStandInServer(File("stubs/server/data")).start()
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
        println("API stand-in server on ${server.baseUrl}/api/")
        val out = File(System.getProperty("velnetec.out", "target/screens")).apply { mkdirs() }

        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        System.getProperty("velnetec.uri")?.takeIf { it.isNotEmpty() }?.let {
            launcher.action = Intent.ACTION_VIEW
            launcher.data = Uri.parse(it)
        }
        var intent: Intent? = launcher
        var n = 0
        // follows each activity that the one before started, as the system would
        while (intent != null && n < 5) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            val file = File(out, "%02d-%s.png".format(++n, activityClass.simpleName))
            save(activity.window.decorView, file)
            println("screen: ${file.absolutePath}")
            intent = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        }
        server.stop()
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
