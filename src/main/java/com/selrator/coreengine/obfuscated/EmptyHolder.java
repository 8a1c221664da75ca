/*
 * Declares a final class with an empty body, holding no state.
 */
package com.selrator.coreengine.obfuscated;

public final class EmptyHolder {}
