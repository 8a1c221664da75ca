// Stand-in for the survey SDK's flag record (the SDK is not served).
package ok;

import kotlin.Unit;

public final class FlagSender extends Handler2<Boolean, Unit> {

    private final Preferences prefs;

    public FlagSender(Preferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public Result2<Unit> invoke(Boolean flagged) {
        prefs.putString("last_survey_flagged", String.valueOf(flagged));
        return new Result2.Success<>(Unit.INSTANCE);
    }
}
