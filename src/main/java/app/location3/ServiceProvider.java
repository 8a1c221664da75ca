/*
 * Getters for the API client, the settings store and the config store. VisitHandler uses
 * getLocationStore for its search, visit and trail-upload calls.
 */
package app.location3;

import api.ConfigStore;
import app.foursquare.PilgrimApi;

import org.jetbrains.annotations.NotNull;

import settings.SettingsStore;

public interface ServiceProvider {
    @NotNull
    PilgrimApi getLocationStore();

    @NotNull
    SettingsStore getSettingsStore();

    @NotNull
    ConfigStore getConfigStore();
}
