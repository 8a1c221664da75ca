/*
 * Contract that fetches the survey data for a request and reports the outcome as a Result2.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public interface SurveyFetcher {

    @NotNull
    Result2<SurveyData> fetch(@NotNull SurveyRequest request);

}
