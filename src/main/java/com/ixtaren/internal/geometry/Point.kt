package com.ixtaren.internal.geometry

/** A point of the plane: x is the latitude, y the longitude. */
data class Point(val x: Double, val y: Double)
