/*
 * Lets a ServerPrivateService receive its notification dependencies; DaggerServiceComponent
 * implements it.
 */
package com.dordavex.velnetec.presentation.service.di;

import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService;

public interface ServiceComponent {
    void injectServicePrivateService(ServerPrivateService service);
}
