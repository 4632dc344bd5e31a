/*
 * Builds an ApplicationRepository over a RoomDataSource made from the Application, which the
 * component using this module must be able to provide.
 */
package com.example.inkavideoplayer.service.di

import android.app.Application

import com.telvofen.core.framework.ApplicationRepository
import com.dordavex.telvofen.framework.db.RoomDataSource

import dagger.Module
import dagger.Provides

@Module
class RepositoryModule() {
    @Provides
    fun provvideRepoository(app: Application): ApplicationRepository{
        return ApplicationRepository(RoomDataSource(app))
    }

}
