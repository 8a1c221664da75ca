package io.adjoe.core.net;

/** The levels of the error reporter, named as the report format spells them. */
public enum LogLevel2 {
    DEBUG("debug"),
    INFO("info"),
    WARN("warning"),
    ERROR("error"),
    FATAL("fatal");

    private final String value;

    LogLevel2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
