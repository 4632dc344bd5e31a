package com.dordavex.velnetec.presentation.folder_fragment

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ButtonListBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.clickMenu
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.findRow
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.idle
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.list
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.select
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.shown
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.startMain
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitFor
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitForRow
import com.dordavex.velnetec.presentation.local_fragment.LocalFragment
import com.dordavex.velnetec.presentation.local_fragment.MediaStoreRows
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import databinding.LocalBinding
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class LocalFilesTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit makes a new instance for each test, so each test starts its own server here and stops
     * it in stop().
     */
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val permission = Manifest.permission.READ_MEDIA_VIDEO

    init {
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aFolderOpensItsVideosWhichAreSearchedSharedAndPlayed() {
        // Buckets "21" and "22" split the three rows into a Camera folder with two videos and a
        // Movies folder with one.
        MediaStoreRows.install()
        val beach = File(folder.root, "Camera/beach day.mp4")
        MediaStoreRows.add(1, beach, "21", dateAdded = 1_700_000_000L)
        MediaStoreRows.add(2, File(folder.root, "Camera/birthday.mp4"), "21", dateAdded = 1_700_000_100L)
        MediaStoreRows.add(3, File(folder.root, "Movies/trailer.mp4"), "22", dateAdded = 1_700_000_200L)
        // Granted before the activity starts, so the folders tab lists the media rather than the
        // permission button.
        shadowOf(app).grantPermissions(permission)
        val main = startMain()

        val folders = select(main, R.id.btm_files) as FolderFragment
        val camera = waitForRow(folders, "Camera")
        // The count text is formatted with 2 because ids 1 and 2 share bucket "21".
        assertNotNull(findRow(list(folders), app.getString(R.string.tabs_folder_count, 2)))
        assertEquals(1, list(folders).getChildAdapterPosition(camera))

        camera.performClick()
        idle()
        val local = shown(main) as LocalFragment
        // The three arguments are read in one list so a mismatch shows all of them at once: the
        // bucket id, the folder name and the parent directory of beach.
        assertEquals(listOf("21", "Camera", beach.parent),
            listOf("id_bucket", "folder_title", "folder_path").map { local.requireArguments().getString(it) })
        waitForRow(local, "birthday")
        // Only bucket "21" is listed, so trailer from bucket "22" must be absent.
        assertNull(findRow(list(local), "trailer"))

        // Typing the upper-case "BEACH" must still match "beach day", so the filter ignores case,
        // and it drops birthday.
        LocalBinding.bind(local.requireView()).searchEditText.setText("BEACH")
        idle()
        assertNull(findRow(list(local), "birthday"))
        val row = waitForRow(local, "beach day")

        clickMenu(row, R.id.menuShareVideo)
        // The started activity is a chooser that carries the ACTION_SEND intent in EXTRA_INTENT;
        // its stream is the MediaStore content URI of row 1, not the file path.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1).toString()),
            listOf(share.action, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString()))

        row.performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // Local files open in mode 1 with a file URI under the "path" extra.
        assertEquals(listOf(1, Uri.fromFile(beach).toString()), listOf(player.getIntExtra("mode", -1), player.getStringExtra("path")))
    }

    @Test
    fun aSecondDenialOfTheStoragePermissionSendsTheUserToTheAppSettings() {
        val main = startMain()
        val folders = select(main, R.id.btm_files) as FolderFragment
        val allow = ButtonListBinding.bind(folders.requireView()).actionButton
        // the next activity started, past the system's permission dialogs
        val next = { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS } }

        // next takes started intents until one is not a permission request, consuming all that it
        // skips, and gives null once the queue is empty.
        allow.performClick()
        assertEquals(listOf(permission), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // Robolectric shows no system dialog, so the denial result is delivered to the activity by
        // hand.
        main.onRequestPermissionsResult(14, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // A first denial starts nothing apart from the permission request itself.
        assertNull(next())

        allow.performClick()
        main.onRequestPermissionsResult(14, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // The second denial starts the app-details settings screen for this package.
        val settings = next()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // from then on the button itself leads there
        allow.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next()!!.action)
    }
}
