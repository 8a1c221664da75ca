// Stand-in for the survey SDK's indicator position (the SDK is not served): where on the screen
// the survey indicator sits; only the position the app uses.
package com.pollfish.builder;

public enum Position {
    TOP_LEFT
}
