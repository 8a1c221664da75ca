/*
 * Contract for reading the screen, status code, user id, session key and token; getToken is the
 * only reference getter not marked non-null.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public interface DeviceConfig {

    @NotNull
    SurveyScreen getScreen();

    int getStatusCode();

    @NotNull
    String getUserId();

    @NotNull
    String getSessionKey();

    String getToken();

}
