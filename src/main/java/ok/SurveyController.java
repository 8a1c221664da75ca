/*
 * Contract for showing and hiding the survey view and for reporting its current state.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public interface SurveyController {

    void show();

    @NotNull
    SurveyState getSurveyState();

    @NotNull
    void hide();

}
