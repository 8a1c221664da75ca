/*
 * Wraps one TripRecordingManager, created along with the wrapper, and forwards each call to it.
 * lookup passes the key to startTripRecording, setOption sets the log level, and getResult returns
 * its trip API.
 */
package com.selrator.coreengine.obfuscated;

public class DekKeyManager {
    final TripRecordingManager core;

    public DekKeyManager() {
        this.core = new TripRecordingManager();
    }


    public DataListener getResult() {
        return this.core.getTripApi();
    }

    public String lookup(String key) {
        return this.core.startTripRecording(key);
    }

    public void setOption(int option) {
        this.core.setLogLevel(option);
    }

    public void setEventListener(TripEventListener eventListener) {
        // A null listener is only printed to standard output, and the manager keeps whatever
        // listener it already had.
        if (eventListener != null) {
            this.core.setEventListener(eventListener);
        } else {
            System.out.println("DEK_KM : setEventListener : event listener is null");
        }
    }

    public void setLoggingAdapter(LogListener loggingAdapter) {
        if (loggingAdapter != null) {
            this.core.setLogger(loggingAdapter);
        } else {
            System.out.println("DEK_KM : setLoggingAdapter : logging adapter is null");
        }
    }
}
