/*
 * Contract for the user's consent flag, device info and user id; the id is set directly but read
 * back wrapped in a Result2.
 */
package ok;

import com.pollfish.internal.DeviceInfo;

import org.jetbrains.annotations.NotNull;

public interface UserDataStore {

    @NotNull
    Result2<Boolean> isConsented();

    void setUserId(String id);

    @NotNull
    Result2<DeviceInfo> getDeviceInfo();

    @NotNull
    Result2<String> getUserIdFlow();

}
