/*
 * Builds the login dependency graph. The Builder takes an optional LoginNavigationModule and a
 * required LoginActivity, then hands them to the private constructor. initialize wires one
 * provider from the module's factory, wrapped in DoubleCheck. provideLoginNavigationController
 * therefore yields the same controller each time it is called on one component instance.
 */
package com.teldenex.unified.navigation.components;

import com.teldenex.unified.navigation.controllers.LoginNavigationController;
import com.teldenex.unified.navigation.modules.LoginNavigationModule;
import com.teldenex.unified.navigation.modules.LoginNavigationModule_ProvideLoginNavigationControllerFactory;
import com.teldenex.unified.ui.activites.LoginActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<LoginNavigationController> provideLoginNavigationControllerProvider;

  private DaggerLoginComponent(LoginNavigationModule loginNavigationModuleParam,
      LoginActivity loginActivityParam) {

    initialize(loginNavigationModuleParam, loginActivityParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final LoginNavigationModule loginNavigationModuleParam,
      final LoginActivity loginActivityParam) {
    // DoubleCheck caches the first result, so the module's factory runs at most once per component
    // however often the controller is requested.
    this.provideLoginNavigationControllerProvider = DoubleCheck.provider(LoginNavigationModule_ProvideLoginNavigationControllerFactory.create(loginNavigationModuleParam));
;

  }

  @Override
  public LoginNavigationController provideLoginNavigationController() {
    return provideLoginNavigationControllerProvider.get();
  }

  public static final class Builder {
    private LoginNavigationModule loginNavigationModule;
    private LoginActivity loginActivity;

    private Builder() {
    }

    public Builder loginNavigationModule(LoginNavigationModule loginNavigationModule) {
      // A null argument throws NullPointerException here, at set time, rather than later in build.
      this.loginNavigationModule = (LoginNavigationModule)Preconditions.checkNotNull(loginNavigationModule);
      return this;
    }

    public Builder loginActivity(LoginActivity loginActivity) {
      this.loginActivity = (LoginActivity)Preconditions.checkNotNull(loginActivity);
      return this;
    }

    /**
     * If no module was given, build creates one with its no-argument constructor, so callers only
     * need to supply the activity.
     */
    public LoginComponent build() {
      if(loginNavigationModule == null) {
      	 this.loginNavigationModule = new LoginNavigationModule();
      }
      // Throws IllegalStateException naming LoginActivity if loginActivity(...) was never called,
      // so a component cannot be built without its activity.
      Preconditions.checkBuilderRequirement(loginActivity, LoginActivity.class);
      return new DaggerLoginComponent(loginNavigationModule, loginActivity);
    }
  }
}
