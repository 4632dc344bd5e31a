/*
 * Fetches the app's server list through ServersInterceptor. It publishes the list to serverList
 * observers and also stores it on the ContextApp instance.
 */
package com.example.inkavideoplayer.menuModule.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.menuModule.entities.ServersData
import com.example.inkavideoplayer.menuModule.model.ServersInterceptor

class RemoteViewModel : ViewModel(){

    private var intercetor: ServersInterceptor = ServersInterceptor()
    var serverList = MutableLiveData<List<ServersData>>()

    fun loadServersApp(){

        // Nothing loads until loadServersApp is called. postValue accepts callbacks from any
        // thread.
        intercetor.getServersApp{servers->
            serverList.postValue(servers)
            ContextApp.getInstance().setServersJson(servers)

        }

    }
}
