// Stand-in for the survey SDK's platform type (the SDK is not served): the kind of app that hosts
// the surveys; the app names the type only.
package com.pollfish.builder;

public enum Platform {
}
