package com.nortafen.m2m;

/**
 * The SDK's resource ids, under the names its code uses; the resources are the app's
 * (res/values/m2m_strings.xml).
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int a = com.example.tapestri.R.string.m2m_geofence_not_available;
        public static final int b = com.example.tapestri.R.string.m2m_geofence_too_many_geofences;
        public static final int c = com.example.tapestri.R.string.m2m_geofence_too_many_pending_intents;
        public static final int h = com.example.tapestri.R.string.m2m_geofence_unknown_error;
        public static final int d = com.example.tapestri.R.string.m2m_geofence_transition_dwell;
        public static final int e = com.example.tapestri.R.string.m2m_geofence_transition_entered;
        public static final int f = com.example.tapestri.R.string.m2m_geofence_transition_exited;
        public static final int i = com.example.tapestri.R.string.m2m_geofence_transition_unknown;
        public static final int g = com.example.tapestri.R.string.m2m_geofence_transition_invalid_type;
    }
}
