/*
 * Pluggable referral action: handle takes a context, referral data, a list, an account and a
 * continuation, and isEnabled returns a flag.
 */
package app.database;

import android.content.Context;

import com.example.tapestri.ReferAndEarn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import yn.a_2;

public interface ReferralHandler {
    Object handle(@NotNull Context context, @NotNull ReferAndEarn referAndEarn, @NotNull List list, Account account, @NotNull a_2 continuation);

    boolean isEnabled();
}
