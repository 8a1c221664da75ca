/*
 * Reads the last known user state by having JsonFiles.readJson deserialize user_state.json as
 * LastKnownUserState, passing 0 and false through as its remaining arguments.
 */
package app.location3;

import android.content.Context;

import com.ixtaren.internal.pilgrim.LastKnownUserState;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import util.JsonFiles;

public final class UserStateLoader {
    @NotNull
    public static final UserStateLoader instance = new UserStateLoader();

    public static final LastKnownUserState loadLastKnownUserState(@NotNull Context context) {
        return JsonFiles.readJson(context, "user_state.json", 0, TypeToken.get(LastKnownUserState.class), false);
    }
}
