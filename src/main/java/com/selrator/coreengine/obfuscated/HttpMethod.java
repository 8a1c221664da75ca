/*
 * HTTP verbs a request may use, each carrying an integer code.
 */
package com.selrator.coreengine.obfuscated;

public enum HttpMethod {
    GET(1),
    POST(2);
    
    private int code;
    HttpMethod(int code){
        this.code = code;
    }
}
