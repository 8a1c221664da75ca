/*
 * Builds a breadcrumb from survey parameters, carrying over only the survey id and the session
 * key.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class SurveyInfoFactory {

    @NotNull
    public static final app.survey.Breadcrumb toInfo(@NotNull SurveyParams params) {
        return new app.survey.Breadcrumb(
                params.getSurveyId(),
                params.getSessionKey()
        );
    }

}
