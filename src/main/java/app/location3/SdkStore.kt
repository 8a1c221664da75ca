package app.location3

/** The SDK's store of what it keeps between wakeups; the parts kept are in DeviceInfoSource and the database. */
class SdkStore
