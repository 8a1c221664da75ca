/*
 * Use case that fetches a survey and then reports parts of it. run first invokes the fetch step.
 * On success it sends the flagged state, then hands the survey id and the answers to the executor
 * as one batch of two callables. It returns the fetched result only when every step succeeds. A
 * failure from fetch, flag or batch is returned unchanged and stops the steps after it.
 */
package ok;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SurveyRequestHandler extends BaseUseCase<SurveyParams, SurveyResult> {

    @NotNull
    public final Handler2<SurveyParams, SurveyResult> fetchUseCase;
    @NotNull
    public final Handler2<List<SurveyAnswerItem>, Unit> answerSender;
    @NotNull
    public final Handler2<String, Unit> textSender;
    @NotNull
    public final Handler2<Boolean, Unit> flagSender;
    @NotNull
    public final Executor2 executor;

    public SurveyRequestHandler(
            @NotNull SurveyRunner fetchUseCase,
            @NotNull SurveyFlow answerSender,
            @NotNull TextSender textSender,
            @NotNull FlagSender flagSender,
            @NotNull Executor2 executor
    ) {
        super(executor);
        this.fetchUseCase = fetchUseCase;
        // This double cast is unchecked because of generic erasure, so a type mismatch in the
        // answers handler would only surface when invoke runs.
        this.answerSender = (Handler2<List<SurveyAnswerItem>, Unit>) (Handler2) answerSender;
        this.textSender = textSender;
        this.flagSender = flagSender;
        // The executor is kept here as well as in the base class so that run can submit the batch.
        this.executor = executor;
    }

    @Override
    @NotNull
    public final Result2<SurveyResult> run(SurveyParams params) {
        // A null request fails early with the shared empty failure, without calling fetch.
        if (params == null) {
            return Result2.Failure.Empty.INSTANCE;
        }

        Result2<SurveyResult> fetchResult = fetchUseCase.invoke(params);
        if (fetchResult instanceof Result2.Success) {
            SurveyResult result = (SurveyResult) ((Result2.Success) fetchResult).getValue();

            Result2<Unit> flagResult = flagSender.invoke(result.getParams().isFlagged());
            // The flag send must succeed before the batch runs; if it fails, the id and the
            // answers are not sent.
            if (ResultChecks.isFailure(flagResult)) {
                return (Result2.Failure) flagResult;
            }

            // Sends the survey id and the answers as one batch on the executor
            Result2 batchResult = executor.execute(kotlin.collections.CollectionsKt.listOf(new Callable[]{
                    () -> textSender.invoke(result.getParams().getSurveyId()),
                    () -> answerSender.invoke(result.getParams().getAnswers())
            }));
            if (batchResult instanceof Result2.Success) {
                return new Result2.Success<>(result);
            }
            return (Result2.Failure) batchResult;
        }
        return (Result2.Failure) fetchResult;
    }

}
