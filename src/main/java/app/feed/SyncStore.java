/*
 * A marker interface that adds no members to StoreBase.
 */
package app.feed;

import app.store.StoreBase;

public interface SyncStore extends StoreBase {
}
