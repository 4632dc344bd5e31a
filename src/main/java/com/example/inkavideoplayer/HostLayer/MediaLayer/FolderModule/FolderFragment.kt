/*
 * Shows the device's video folders in a RecyclerView once read access to media is granted, and
 * otherwise keeps a permission panel whose button asks for it. API 33 and up use READ_MEDIA_VIDEO
 * and older levels use READ_EXTERNAL_STORAGE, a choice repeated in three methods that must stay in
 * step. When ContextApp.context.tryPermission reaches 2 and no rationale would be shown, the user
 * gets a toast and is sent to the app's settings page. The folders come from
 * MenuActivity.folderList, and a tap navigates with the folder's bucket id, title and path.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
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

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.adapter.FolderAdapter
import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.model.Folder
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.FragmentMediaBinding
import com.example.inkavideoplayer.menuModule.MenuActivity

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class FolderFragment : Fragment(), OnClickListener, CoroutineScope {

    private lateinit var mBinding: FragmentMediaBinding
    private lateinit var mAdapter: FolderAdapter
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View {
        mBinding = FragmentMediaBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * True only when the permission picked for this API level is granted; the panel stays visible
     * while this is false.
     */
    private fun checkPermission(): Boolean {
        //* sdk versions equal or greater to Api level 33 permission checking plug
        val permission = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        return ContextCompat.checkSelfPermission(
            requireActivity(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestRuntimePermission() {

        //* sdk versions equal or greater to Api level 33 permission checking plug
        val permission = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // Code 14 tags the request. In this fragment the list appears on a later button press that
        // finds the permission granted, or when the view is created again.
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(permission),
            14
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.rvVideo.setHasFixedSize(true)                  //* Fast performance setup
        // Keeps up to 10 off-screen rows bound, so short scrolls back reuse them without
        // rebinding.
        mBinding.rvVideo.setItemViewCacheSize(10)

        mBinding.btnPermission.setOnClickListener {
            if(!checkPermission()){
                requestRuntimePermission()
                // After repeated denials the system may stop showing the dialog, so from the
                // second counted try the user can be sent to settings.
                if(ContextApp.context.tryPermission >= 2){ //* a few attemps
                    checkPermissionBlocked()
                }
            }else{
                // setupRecyclerView must run before setAdapterFolders, because mAdapter is
                // lateinit and is assigned only there.
                setupRecyclerView()
                mBinding.llPermission.visibility = View.GONE
                mAdapter.setAdapterFolders(MenuActivity.folderList)
            }
        }

        // Covers permission granted earlier, so the panel is hidden without a button press.
        if(checkPermission()){
            setupRecyclerView()
            mBinding.llPermission.visibility = View.GONE
            mAdapter.setAdapterFolders(MenuActivity.folderList)
        }
    }
    private fun checkPermissionBlocked(){
        //* sdk versions equal or greater to Api level 33 permission checking plug
        val permission = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // This is false both before any request and after a permanent denial. The tryPermission
        // threshold in the caller is what makes false mean blocked.
        val isBlockPermission = ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            permission
        )
        //* if permission is denied permanently, navigate to settings settingsPermissionIntent
        if(!isBlockPermission)
            settingsPermissionIntent()
    }

    private fun settingsPermissionIntent(){
        Toast.makeText(
            requireContext(),
            "Por favor habilite los permisos de acceso al almacenamiento manualmente.",
            Toast.LENGTH_LONG
        ).show()

        // Builds a package: URI from this app's package name, so the settings screen opens on this
        // app's details page.
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        startActivity(intent)
    }

    private fun setupRecyclerView(){
        // Starts empty and is filled by setAdapterFolders. Each call makes a new adapter, so
        // pressing the button again rebuilds the list.
        mAdapter = FolderAdapter(ArrayList(), this)
        mBinding.rvVideo.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    override fun onSelectFolder(folder: Folder){
        super.onSelectFolder(folder)

        //* pass the selected folder data to the local video screen
        val bundle = Bundle().apply {
            // These keys are the only data the destination receives, so renaming one here means
            // renaming it wherever it is read.
            putString("id_bucket", folder.id_bucket)
            putString("folder_title", folder.title)
            putString("folder_path", folder.path)
        }
        findNavController().navigate(R.id.action_action_media_to_localvideoFragment, bundle)
    }
}
