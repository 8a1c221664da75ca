package com.example.tapestri;

import androidx.annotation.NonNull;
import com.selrator.appex.ArityApp;
import com.selrator.appex.core.api.registration.ArityInitializationFailure;
import com.selrator.appex.provider.ArityProvider;
import io.flutter.plugin.common.BinaryMessenger;
import unnamed.MessageFlutterApi;

/**
 * The app's provider of the driving SDK: the SDK's defaults, with the outcome of its start and shutdown
 * handed on to the Flutter side through the Flutter bridge's message API.
 */
public class DrivingProvider extends ArityProvider {

    private final MessageFlutterApi flutterApi;

    /**
     * @param apiKey the app's client credentials for the driving SDK's backend, "clientId-clientSecret"
     */
    public DrivingProvider(@NonNull String apiKey, @NonNull BinaryMessenger messenger) {
        super(apiKey);
        flutterApi = new MessageFlutterApi(messenger);
    }

    @Override
    public void onArityInitializationSuccess(@NonNull ArityApp arity, @NonNull ArityApp.InitializationType type) {
        super.onArityInitializationSuccess(arity, type);
        flutterApi.onArityInitializationSuccess(result -> kotlin.Unit.INSTANCE);
    }

    @Override
    public void onArityInitializationFailure(@NonNull ArityInitializationFailure e) {
        super.onArityInitializationFailure(e);
        flutterApi.onArityInitializationFailure(String.valueOf(e.getMessage()), result -> kotlin.Unit.INSTANCE);
    }

    @Override
    public void onArityShutdownCompleted() {
        super.onArityShutdownCompleted();
        flutterApi.onArityShutdownCompleted(result -> kotlin.Unit.INSTANCE);
    }
}
