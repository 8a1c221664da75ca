package ok;

import org.jetbrains.annotations.NotNull;

public final class SurveyInfoFactory {

    @NotNull
    public static final SurveyInfo toInfo(@NotNull SurveyParams params) {
        return new SurveyInfo(
                params.getSurveyId(),
                params.getSessionKey()
        );
    }

}
