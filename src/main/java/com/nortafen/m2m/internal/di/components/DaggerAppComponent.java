/*
 * Builds the application dependency graph and performs field injection for the AppComponent
 * interface. Builder collects an AppModule, supplies default analytics and A/B test modules, and
 * constructs AppComponentImpl, whose initialize wraps each module factory in a caching provider in
 * dependency order. Each inject overload forwards to a typed helper that pulls instances from
 * those providers and hands them to the target's MembersInjector. Every provider caches its value,
 * so all targets injected by one component share the same AnalyticsManager, Analytics and other
 * objects.
 */
package com.nortafen.m2m.internal.di.components;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.ConfigActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestLocationNotifyNetTaskFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsConfigManagerFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_YandexMetricaAnalyticsProviderFactory;
import com.nortafen.m2m.internal.di.modules.AppModule;
import com.nortafen.m2m.internal.di.modules.AppModule_AppContextFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_ConnectivityUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_DebugUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_LocalDataFactory;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManager_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler_MembersInjector;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.services.NotificationActionService_MembersInjector;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;
import com.nortafen.m2m.internal.webview.M2MWebViewClient_MembersInjector;
import com.nortafen.m2m.internal.webview.M2MWebView_MembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Cannot be instantiated; builder() is the only way in.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds one provider per binding. The constructor assigns all of them through initialize before
   * any of them is read.
   */
  public static final class AppComponentImpl implements AppComponent {
    /**
     * Used by every inject helper except the ConfigActionHandler one, which takes Analytics
     * instead.
     */
    public Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Built from the context, LocalData, ConnectivityUtils and DebugUtils providers, and consumed
     * only by the Analytics factory.
     */
    public Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProviderProvider;

    /**
     * Injected directly only into ConfigActionHandler; it also feeds the AnalyticsManager factory
     * and the location-notify task factory.
     */
    public Provider<Analytics> analyticsProvider;

    /**
     * Feeds Analytics, AbTestsConfigManager and the location-notify task, so all of them see one
     * AbTestsManager.
     */
    public Provider<AbTestsManager> abTestsManagerProvider;

    /**
     * Shared by the YandexMetricaAnalyticsProvider, AbTestsManager and AnalyticsManager factories,
     * so all three receive the same cached LocalData.
     */
    public Provider<LocalData> localDataProvider;

    /**
     * Read by M2MBeaconMonitorDependencies injection and by the location-notify task factory.
     */
    public Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

    /**
     * The context, DebugUtils and ConnectivityUtils providers are passed only to the
     * YandexMetricaAnalyticsProvider factory; no inject helper reads them directly.
     */
    public Provider<Context> appContextProvider;

    public Provider<DebugUtils> debugUtilsProvider;

    public Provider<ConnectivityUtils> connectivityUtilsProvider;

    /**
     * Handed to GeofencingBroadcastReceiver as a provider rather than an instance, so the task is
     * built only when the receiver first calls get().
     */
    public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;

    public final AppComponentImpl appComponentImpl = this;

    /**
     * Only Builder.build calls this. All providers are assigned before the object is returned, so
     * inject can be called right away.
     */
    private AppComponentImpl(AppModule appModuleParam, AnalyticsModule analyticsModuleParam, ABTestsModule abTestsModuleParam) {

      initialize(appModuleParam, analyticsModuleParam, abTestsModuleParam);

    }

    /**
     * Each helper calls get() at injection time. The first get() on a provider builds and caches
     * the value, and later calls return the cached one.
     */
    public final ConfigActionHandler injectConfigActionHandler(ConfigActionHandler instance) {
      ConfigActionHandler_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    public final DecisionActionHandler injectDecisionActionHandler(DecisionActionHandler instance) {
      DecisionActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final DisplayInterstitialActionHandler injectDisplayInterstitialActionHandler(DisplayInterstitialActionHandler instance) {
      DisplayInterstitialActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    /**
     * The manager instance is resolved now, while the task provider is passed through unresolved.
     */
    public final GeofencingBroadcastReceiver injectGeofencingBroadcastReceiver(GeofencingBroadcastReceiver instance) {
      GeofencingBroadcastReceiver_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      GeofencingBroadcastReceiver_MembersInjector.injectAbTestProvider(instance, abTestLocationNotifyNetTaskProvider);
      return instance;
    }

    public final LocalPushActionHandler injectLocalPushActionHandler(LocalPushActionHandler instance) {
      LocalPushActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final LocationUpdatedHandler injectLocationUpdatedHandler(LocationUpdatedHandler instance) {
      LocationUpdatedHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final PublisherPushActionHandler injectPublisherPushActionHandler(PublisherPushActionHandler instance) {
      PublisherPushActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final QueueInterstitialActionHandler injectQueueInterstitialActionHandler(QueueInterstitialActionHandler instance) {
      QueueInterstitialActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    /**
     * Fills both public fields that the M2MBeaconMonitorDependencies getters return.
     */
    public final M2MBeaconMonitorDependencies injectM2MBeaconMonitorDependencies(M2MBeaconMonitorDependencies instance) {
      M2MBeaconMonitorDependencies_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      M2MBeaconMonitorDependencies_MembersInjector.injectAbTestsConfigManager(instance, abTestsConfigManagerProvider.get());
      return instance;
    }

    public final M2MServiceUtilDependencies injectM2MServiceUtilDependencies(M2MServiceUtilDependencies instance) {
      M2MServiceUtilDependencies_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver injectLocationBroadcastReceiver(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance) {
      FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final NotificationActionService injectNotificationActionService(NotificationActionService instance) {
      NotificationActionService_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final LocationManager injectLocationManager(LocationManager instance) {
      LocationManager_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final M2MWebView injectM2MWebView(M2MWebView instance) {
      M2MWebView_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    public final M2MWebViewClient injectM2MWebViewClient(M2MWebViewClient instance) {
      M2MWebViewClient_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
      return instance;
    }

    /**
     * The factories receive provider objects, not values, so each provider must be assigned before
     * the line that passes it in. Moving a line above its dependency would hand a null provider to
     * a factory. Nothing is built here; only the wiring is set up.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam, final AnalyticsModule analyticsModuleParam, final ABTestsModule abTestsModuleParam) {
      // DoubleCheck wraps a factory so that its first get() result is cached and reused for every
      // later get() on this component.
      this.appContextProvider = dagger.internal.DoubleCheck.provider(AppModule_AppContextFactory.create(appModuleParam));
      this.localDataProvider = dagger.internal.DoubleCheck.provider(AppModule_LocalDataFactory.create(appModuleParam));
      this.connectivityUtilsProvider = dagger.internal.DoubleCheck.provider(AppModule_ConnectivityUtilsFactory.create(appModuleParam));
      this.debugUtilsProvider = dagger.internal.DoubleCheck.provider(AppModule_DebugUtilsFactory.create(appModuleParam));
      // Its factory takes the four providers assigned just above, which is why those come first.
      this.yandexMetricaAnalyticsProviderProvider = dagger.internal.DoubleCheck.provider(AnalyticsModule_YandexMetricaAnalyticsProviderFactory.create(analyticsModuleParam, appContextProvider, localDataProvider, connectivityUtilsProvider, debugUtilsProvider));
      this.abTestsManagerProvider = dagger.internal.DoubleCheck.provider(ABTestsModule_AbTestsManagerFactory.create(abTestsModuleParam, localDataProvider));
      this.analyticsProvider = dagger.internal.DoubleCheck.provider(AnalyticsModule_AnalyticsFactory.create(analyticsModuleParam, yandexMetricaAnalyticsProviderProvider, abTestsManagerProvider));
      // Whenever any factory resolves LocalData through the shared provider, it gets the one
      // cached instance. So AnalyticsManager, AbTestsManager and YandexMetricaAnalyticsProvider
      // all hold the same LocalData.
      this.analyticsManagerProvider = dagger.internal.DoubleCheck.provider(AnalyticsModule_AnalyticsManagerFactory.create(analyticsModuleParam, analyticsProvider, localDataProvider));
      this.abTestsConfigManagerProvider = dagger.internal.DoubleCheck.provider(ABTestsModule_AbTestsConfigManagerFactory.create(abTestsModuleParam, abTestsManagerProvider));
      // Depends on three providers assigned earlier, so it is assigned last.
      this.abTestLocationNotifyNetTaskProvider = dagger.internal.DoubleCheck.provider(ABTestsModule_AbTestLocationNotifyNetTaskFactory.create(abTestsModuleParam, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider));
    }

    /**
     * Each override forwards to the matching helper and discards the returned instance, because
     * the object is filled in place.
     */
    @Override
    public void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver feature) {
      injectLocationBroadcastReceiver(feature);
    }

    @Override
    public void inject(NotificationActionService feature) {
      injectNotificationActionService(feature);
    }

    @Override
    public void inject(M2MWebView feature) {
      injectM2MWebView(feature);
    }

    @Override
    public void inject(M2MWebViewClient feature) {
      injectM2MWebViewClient(feature);
    }

    @Override
    public void inject(LocationManager feature) {
      injectLocationManager(feature);
    }

    @Override
    public void inject(LocationUpdatedHandler feature) {
      injectLocationUpdatedHandler(feature);
    }

    @Override
    public void inject(GeofencingBroadcastReceiver feature) {
      injectGeofencingBroadcastReceiver(feature);
    }

    @Override
    public void inject(ConfigActionHandler feature) {
      injectConfigActionHandler(feature);
    }

    @Override
    public void inject(DecisionActionHandler feature) {
      injectDecisionActionHandler(feature);
    }

    @Override
    public void inject(DisplayInterstitialActionHandler feature) {
      injectDisplayInterstitialActionHandler(feature);
    }

    @Override
    public void inject(LocalPushActionHandler feature) {
      injectLocalPushActionHandler(feature);
    }

    @Override
    public void inject(PublisherPushActionHandler feature) {
      injectPublisherPushActionHandler(feature);
    }

    @Override
    public void inject(QueueInterstitialActionHandler feature) {
      injectQueueInterstitialActionHandler(feature);
    }

    @Override
    public void inject(M2MBeaconMonitorDependencies feature) {
      injectM2MBeaconMonitorDependencies(feature);
    }

    @Override
    public void inject(M2MServiceUtilDependencies feature) {
      injectM2MServiceUtilDependencies(feature);
    }
  }

  /**
   * Only appModule has a setter. analyticsModule and abTestsModule are public fields that build
   * fills with default instances when they are still null.
   */
  public static final class Builder {
    public AppModule appModule;

    public AnalyticsModule analyticsModule;

    public ABTestsModule abTestsModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException for a null module, so the failure surfaces at this
     * call rather than at build.
     */
    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if setAppModule was never called.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A module already assigned to the public field before build is kept; otherwise a fresh
      // default is created.
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (abTestsModule == null) {
        this.abTestsModule = new ABTestsModule();
      }
      // Each build call makes a new component with its own cached providers, so instances are
      // shared only within one component. ComponentManager keeps a single component.
      return new AppComponentImpl(appModule, analyticsModule, abTestsModule);
    }
  }
}
