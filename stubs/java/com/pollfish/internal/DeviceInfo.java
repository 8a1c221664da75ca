// Stand-in for the survey SDK's device description (the SDK is not served); the app names the type
// only.
package com.pollfish.internal;

public final class DeviceInfo {
}
