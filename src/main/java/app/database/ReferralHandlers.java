/*
 * Supplies the default ReferralHandler by returning the shared Earned.INSTANCE object.
 */
package app.database;

import app.referral.Earned;

import org.jetbrains.annotations.NotNull;

public final class ReferralHandlers {
    @NotNull
    public static final ReferralHandler defaultHandler() {
        return Earned.INSTANCE;
    }
}
