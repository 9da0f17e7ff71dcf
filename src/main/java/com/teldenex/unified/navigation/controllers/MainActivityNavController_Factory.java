/*
 * Dagger factory for MainActivityNavController: each get call reads an Activity from the provider
 * and passes it to newInstance, which builds a new controller. create wraps a provider in a
 * factory.
 */
package com.teldenex.unified.navigation.controllers;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityNavController_Factory implements Factory<MainActivityNavController> {
  /**
   * Read on every get call, so each controller wraps whatever Activity the provider returns at
   * that moment.
   */
  private final Provider<Activity> activityProvider;

  public MainActivityNavController_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public MainActivityNavController get() {
    return newInstance(activityProvider.get());
  }

  public static MainActivityNavController_Factory create(Provider<Activity> activityProvider) {
    return new MainActivityNavController_Factory(activityProvider);
  }

  public static MainActivityNavController newInstance(Activity activity) {
    return new MainActivityNavController(activity);
  }
}
