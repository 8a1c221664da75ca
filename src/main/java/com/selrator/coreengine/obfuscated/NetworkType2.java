/*
 * Network kinds a request can be limited to, each with an integer code.
 */
package com.selrator.coreengine.obfuscated;

public enum NetworkType2 {

    ANY(1),
    WIFI(2),
    MOBILEDATA(3);

    private int code;

    NetworkType2(int code) {
        this.code = code;
    }
}
