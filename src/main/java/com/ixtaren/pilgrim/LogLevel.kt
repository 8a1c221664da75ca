package com.ixtaren.pilgrim

/** How much the SDK logs, from everything up to errors only; the order is the filter order. */
enum class LogLevel {
    ALL,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
