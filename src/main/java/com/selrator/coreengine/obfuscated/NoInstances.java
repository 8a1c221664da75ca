/*
 * An empty final class with no fields, methods or declared constructors.
 */
package com.selrator.coreengine.obfuscated;

public final class NoInstances {
}
