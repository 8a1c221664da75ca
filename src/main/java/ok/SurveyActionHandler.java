/*
 * Use case that turns survey parameters into an answer and sends that answer as an event. run
 * casts its input to SurveyInput and converts the survey parameters through the converter. On
 * success it builds a SurveyEvent from the session key, user id and answer, and returns whatever
 * the sender reports.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class SurveyActionHandler extends BaseUseCase {

    @NotNull
    public final Handler2<SurveyParams, SurveyAnswer> converter;
    @NotNull
    public final SurveySender sender;

    public SurveyActionHandler(
            @NotNull SurveySender sender,
            @NotNull SurveyChain converter,
            @NotNull Executor2 executor
    ) {
        super(executor);
        this.sender = sender;
        this.converter = converter;
    }

    @Override
    public final Result2 run(Object input) {
        // Input of any type other than SurveyInput makes this cast throw a ClassCastException.
        SurveyInput params = (SurveyInput) input;
        // Null input ends early with the shared empty failure, before any conversion or sending
        // takes place.
        if (params == null) {
            return Result2.Failure.Empty.INSTANCE;
        }

        Result2<SurveyAnswer> converted = converter.invoke(params.getSurveyParams());
        // A converter failure is returned unchanged, so no event is sent.
        if (converted instanceof Result2.Failure) {
            return (Result2.Failure) converted;
        }
        var dtoResult = (Result2.Success<SurveyAnswer>) converted;
        SurveyAnswer answer = dtoResult.getValue();

        SurveyEvent body = new SurveyEvent(
                params.getSessionKey(),
                params.getUserId(),
                answer
        );
        return sender.send(body);
    }

}
