/*
 * Builds the main-activity dependency graph from a single MainActivityNavModule. The module is
 * optional: build falls back to the module's no-argument constructor. initialize wires one
 * DoubleCheck-wrapped provider, so provideMainActivityNavController returns the same controller on
 * every call to one component.
 */
package com.teldenex.unified.navigation.components;

import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.modules.MainActivityNavModule;
import com.teldenex.unified.navigation.modules.MainActivityNavModule_ProvideMainActivityNavControllerFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private Provider<MainActivityNavController> provideMainActivityNavControllerProvider;

  private DaggerMainActivityComponent(MainActivityNavModule mainActivityNavModuleParam) {

    initialize(mainActivityNavModuleParam);

  }

  @SuppressWarnings("unchecked")
  private void initialize(final MainActivityNavModule mainActivityNavModuleParam) {
    // DoubleCheck memoizes the factory's result, so only one controller exists per component
    // instance.
    this.provideMainActivityNavControllerProvider = DoubleCheck.provider(MainActivityNavModule_ProvideMainActivityNavControllerFactory.create(mainActivityNavModuleParam));
;

  }

  @Override
  public MainActivityNavController provideMainActivityNavController() {
    return provideMainActivityNavControllerProvider.get();
  }

  /**
   * Shortcut for a builder with no module set, which makes build create a default
   * MainActivityNavModule.
   */
  public static MainActivityComponent create() {
    return new Builder().build();
  }
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private MainActivityNavModule mainActivityNavModule;

    private Builder() {
    }

    public Builder mainActivityNavModule(MainActivityNavModule mainActivityNavModule) {
      // A null module throws NullPointerException immediately instead of silently falling back to
      // the default in build.
      this.mainActivityNavModule = (MainActivityNavModule)Preconditions.checkNotNull(mainActivityNavModule);
      return this;
    }

    public MainActivityComponent build() {
      if(mainActivityNavModule == null) {
      	 this.mainActivityNavModule = new MainActivityNavModule();
      }
      return new DaggerMainActivityComponent(mainActivityNavModule);
    }
  }
}
