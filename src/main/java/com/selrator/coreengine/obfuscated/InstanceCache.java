/*
 * Holds one public static map from string keys to softly referenced instances.
 */
package com.selrator.coreengine.obfuscated;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class InstanceCache {
    public static Map<String, SoftReference<InstanceCache>> instances = new HashMap<>();
}
