/*
 * Lets a DownloadMp4Service receive its notification dependencies; DaggerServiceMp4Component
 * implements it.
 */
package com.dordavex.velnetec.presentation.service.di;

import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service;

public interface ServiceMp4Component {
    void injectServiceDownloadMP4(DownloadMp4Service service);
}
