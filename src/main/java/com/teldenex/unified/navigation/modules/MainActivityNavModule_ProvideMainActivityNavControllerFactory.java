/*
 * Dagger factory for MainActivityNavController that delegates to a MainActivityNavModule. Each get
 * call runs the module's provider method, and the static helper checks the result for null before
 * returning it.
 */
package com.teldenex.unified.navigation.modules;

import com.teldenex.unified.navigation.controllers.MainActivityNavController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityNavModule_ProvideMainActivityNavControllerFactory implements Factory<MainActivityNavController> {
  private final MainActivityNavModule module;

  public MainActivityNavModule_ProvideMainActivityNavControllerFactory(
      MainActivityNavModule module) {
    this.module = module;
  }

  @Override
  public MainActivityNavController get() {
    return provideMainActivityNavController(module);
  }

  public static MainActivityNavModule_ProvideMainActivityNavControllerFactory create(
      MainActivityNavModule module) {
    return new MainActivityNavModule_ProvideMainActivityNavControllerFactory(module);
  }

  public static MainActivityNavController provideMainActivityNavController(
      MainActivityNavModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get never hands out a null controller.
    return Preconditions.checkNotNull(
        instance.provideMainActivityNavController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
