/*
 * Contract through which processors read the current trip sample and update its status, error
 * code, time zone and mode.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.internalbeans.TimeZoneInfo;

public  interface ProcessingContext  {
    LocationSample getCurrentTrip();
    void setStatus(int status);
    void setStatusWithCode(int status, int errorCode);
    void setTimeZoneInfo(TimeZoneInfo timeZoneInfo);
    Enum getMode();
    void setMode(int mode);
    boolean hasStatus(int status);
}
