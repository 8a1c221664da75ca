// Stand-in for the survey SDK's user properties (the SDK is not served): what the app tells the
// survey service of its user; the app names the type only.
package com.pollfish.builder;

public class UserProperties {
}
