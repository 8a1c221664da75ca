package com.ixtaren.pilgrim

/** How sure the SDK is of a place, from not at all to very; the order is the comparison order. */
enum class Confidence {
    NONE,
    LOW,
    MEDIUM,
    HIGH
}
