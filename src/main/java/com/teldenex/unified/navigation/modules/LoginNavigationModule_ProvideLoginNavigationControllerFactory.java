/*
 * Dagger factory for LoginNavigationController that delegates to a LoginNavigationModule. Each get
 * call invokes the module's provider method again, and the static helper rejects a null result
 * before returning it.
 */
package com.teldenex.unified.navigation.modules;

import com.teldenex.unified.navigation.controllers.LoginNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginNavigationModule_ProvideLoginNavigationControllerFactory implements Factory<LoginNavigationController> {
  private final LoginNavigationModule module;

  public LoginNavigationModule_ProvideLoginNavigationControllerFactory(LoginNavigationModule module) {
    this.module = module;
  }

  @Override
  public LoginNavigationController get() {
    return provideLoginNavigationController(module);
  }

  public static LoginNavigationModule_ProvideLoginNavigationControllerFactory create(
      LoginNavigationModule module) {
    return new LoginNavigationModule_ProvideLoginNavigationControllerFactory(module);
  }

  public static LoginNavigationController provideLoginNavigationController(
      LoginNavigationModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers of get never receive null.
    return Preconditions.checkNotNull(
        instance.provideLoginNavigationController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
