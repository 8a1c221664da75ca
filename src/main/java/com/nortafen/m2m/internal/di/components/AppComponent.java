/*
 * Declares every class that the dependency graph can fill in. Each inject overload takes an object
 * that already exists and sets its injectable fields from shared graph instances.
 * DaggerAppComponent.AppComponentImpl implements it, and callers obtain it from ComponentManager.
 */
package com.nortafen.m2m.internal.di.components;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;

/**
 * Overloads are chosen by the static type of the argument, so a class gets its fields set only if
 * it has its own overload here. A subclass passed in is filled as its declared parent type.
 */
public interface AppComponent {

  // Feature injection methods
  void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver feature);
  void inject(NotificationActionService feature);
  void inject(M2MWebView feature);
  void inject(M2MWebViewClient feature);
  void inject(LocationManager feature);
  void inject(LocationUpdatedHandler feature);
  void inject(GeofencingBroadcastReceiver feature);

  // Functionality injection classes
  void inject(ConfigActionHandler feature);
  void inject(DecisionActionHandler feature);
  void inject(DisplayInterstitialActionHandler feature);
  void inject(LocalPushActionHandler feature);
  void inject(PublisherPushActionHandler feature);
  void inject(QueueInterstitialActionHandler feature);

  // entry point items
  void inject(M2MServiceUtilDependencies feature);
  /**
   * These holder classes carry only public fields and getters, and their getters return null until
   * this method has run on them.
   */
  void inject(M2MBeaconMonitorDependencies feature);
}
