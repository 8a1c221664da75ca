package com.ixtaren.internal.stopdetection

/** Speed-based stop detection. */
abstract class BaseSpeedStrategy {
    /** Makes the strategy for a detection run. */
    interface a_2
}
