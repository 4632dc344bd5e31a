/*
 * Fetches the server list through a Retrofit service built from the shared VelnetecRetrofit
 * instance and returns it through a callback from a GlobalScope coroutine.
 */
package com.example.inkavideoplayer.menuModule.model

import com.example.inkavideoplayer.common.VelnetecRetrofit
import com.example.inkavideoplayer.menuModule.entities.ServersData
import com.example.inkavideoplayer.menuModule.service.ServersInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServersInterceptor {

    /**
     * The callback runs on an IO thread. Any failure gives an empty list.
     */
    fun getServersApp(callback:(List<ServersData>) -> Unit) {
        // A new service proxy is created on every call, on the caller's thread, before the
        // coroutine starts.
        val call = VelnetecRetrofit.Servicio.getVelnetecInstance().create(ServersInterface::class.java)
        GlobalScope.launch (Dispatchers.IO) {
            try {
                val responseNetwork = call.getRequestService()
                callback(responseNetwork)
            } catch (e:Exception) {
                callback(mutableListOf())
            }
        }
    }
}
