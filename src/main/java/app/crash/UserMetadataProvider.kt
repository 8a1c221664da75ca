/*
 * Adapts a UserMetadata value to the DataProvider type by holding it.
 */
package app.crash

import app.metadata.UserMetadata
import app.provider.DataProvider

class UserMetadataProvider(val userMetadata: UserMetadata) : DataProvider
