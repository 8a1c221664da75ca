package com.nortafen.m2m.internal.util;

/**
 * Debug switches, handed to the analytics provider.
 */
public class DebugUtils {
}
