/*
 * Handler that reads the user id and the consent flag from the user data store and combines them
 * into a SurveyOutcome; its Void input is ignored.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class SurveyInitializer extends Handler2<Void, SurveyOutcome> {
    @NotNull
    public final UserDataStore userData;

    public SurveyInitializer(@NotNull UserDataStore userData) {
        this.userData = userData;
    }

    @Override
    public final Result2<SurveyOutcome> invoke(Void arg) {
        Result2<String> idResult = userData.getUserIdFlow();
        // The steps run in order and the first non-success is returned cast as a failure, so
        // consent is not read when the id lookup fails.
        if (!(idResult instanceof Result2.Success)) return (Result2.Failure) idResult;
        String userId = (String) ((Result2.Success) idResult).getValue();

        Result2<Boolean> consentResult = userData.isConsented();
        if (!(consentResult instanceof Result2.Success)) return (Result2.Failure) consentResult;
        boolean consented = (Boolean) ((Result2.Success) consentResult).getValue();

        return new Result2.Success(new SurveyOutcome(userId, consented));
    }
}
