/*
 * Supplies the Application from ApplicationModule to Dagger. Both get() and the static providesApp
 * call the module's providesApp, and checkNotNullFromProvides throws a NullPointerException if
 * that call returns null.
 */
package com.example.inkavideoplayer.service.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesAppFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesAppFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApp(module);
  }

  public static ApplicationModule_ProvidesAppFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesAppFactory(module);
  }

  public static Application providesApp(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApp());
  }
}
