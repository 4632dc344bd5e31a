/*
 * Lists media folders once the app may read videos, and opens a folder's videos when one is
 * chosen. If the permission is already granted when the view is created, the list is built at once
 * from MainActivity.folderList and the footer is hidden. Otherwise the action button asks for the
 * permission. Once ContextApp.context.getNumberPermission() is 2 or more, it may also send the
 * user to the app's system settings. The three permission helpers pick the same permission by API
 * level.
 */
package com.dordavex.velnetec.presentation.folder_fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.folder_fragment.adapter.FolderAdapter
import com.dordavex.velnetec.presentation.folder_fragment.adapter.OnClickListener
import com.dordavex.velnetec.presentation.folder_fragment.model.Folder
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import app.ui.binding.ButtonListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class FolderFragment : Fragment(), OnClickListener, CoroutineScope {

    private var _binding: ButtonListBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val mBinding get() = _binding!!
    private lateinit var job: Job
    private lateinit var mAdapter: FolderAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ButtonListBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recyclerView.setHasFixedSize(true)
        // Keeps up to 10 offscreen rows attached to this list before they go to the shared
        // recycled pool.
        mBinding.recyclerView.setItemViewCacheSize(10)
        mBinding.actionButton.setOnClickListener {
            if (!checkPermission()) {
                requestRuntimePermission()
                // requestPermissions returns before the user answers, so this check sees the
                // rationale state from before the new dialog is resolved.
                if (ContextApp.context.getNumberPermission() >= 2)
                    checkPermissionBlocked()
            } else {
                setupRecyclerView()
                mBinding.footer.visibility = View.GONE
                mAdapter.setAdapterFolders(MainActivity.folderList)
            }
        }
        // Same steps as a granted button press, run when the view is created.
        if (checkPermission()) {
            setupRecyclerView()
            mBinding.footer.visibility = View.GONE
            mAdapter.setAdapterFolders(MainActivity.folderList)
        }
    }

    override fun onSelectFolder(folder: Folder) {
        super.onSelectFolder(folder)
        // Only the localVideoFragment2 destination leads anywhere; from any other destination a
        // selection does nothing.
        when(findNavController().currentDestination?.id){
            R.id.localVideoFragment2-> {
                navigateToLocalVideo(folder)
            }
        }
    }

    private fun navigateToLocalVideo(folder: Folder){
        val bundle = Bundle().apply {
            putString("id_bucket", folder.id_bucket)
            putString("folder_title", folder.title)
            putString("folder_path", folder.path)
        }
        try {
            // navigate throws IllegalArgumentException when the target cannot be reached from the
            // current destination; the error is logged and the screen stays as it is.
            findNavController().navigate(R.id.localVideoFragment1, bundle)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun checkPermission(): Boolean {
        // On API 33 (TIRAMISU) and above the permission is READ_MEDIA_VIDEO; on older versions it
        // is READ_EXTERNAL_STORAGE.
        val permission : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkPermissionBlocked() {
        val permission : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // shouldShowRequestPermissionRationale is false both after the user chose not to be asked
        // again and before any denial, so either case leads to settings.
        if (!(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission))){
            settingsPermissionIntent()
        }
    }

    private fun requestRuntimePermission() {
        val permission : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // The result goes to the activity with request code 14; this fragment has no result
        // callback of its own.
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), 14)
    }

    private fun settingsPermissionIntent() {
        Toast.makeText(requireContext(), getString(R.string.permission_send_action), Toast.LENGTH_LONG).show()
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI opens the settings screen on this app's own details page.
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(intent)
    }

    private fun setupRecyclerView() {
        val arrayList = ArrayList<Folder>()
        // Starts empty; callers fill it afterwards with setAdapterFolders.
        mAdapter = FolderAdapter(arrayList, this)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    // Reads mAdapter at layout time, so the check uses the current adapter's
                    // count. Only the last row gets 70 dp below it: at density 2.75 that is 192.5,
                    // truncated to 192 px.
                    if (position == mAdapter.itemCount - 1) {
                        outRect.bottom = parent.context.resources.displayMetrics.density.times(70).toInt()
                    }
                }
            })
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
