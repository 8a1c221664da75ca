/*
 * Declares two logging and analytics flags, both set to true when the class is loaded, and a set
 * of init reasons.
 */
package com.nortafen.m2m.internal.data;

import com.nortafen.m2m.data.Constants_BuildGenerated;

public final class M2mConstants extends Constants_BuildGenerated {

    public static final boolean verboseLogging;
    public static final boolean analyticsEnabled;

    static {
        verboseLogging = true;
        analyticsEnabled = true;
    }

    /**
     * Lists the reasons that can be given for an init request.
     */
    public enum initReason {
        M2M_START,
        M2M_PUBLISHER_USER_ID,
        M2M_WAIT_FOR_READY,
        M2M_OTHER,
        M2M_STOP,
        M2M_SCANSENSE;
    }
}
