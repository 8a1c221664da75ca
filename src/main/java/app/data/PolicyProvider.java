/*
 * Adds no members to BaseStore; EnabledPolicy implements it.
 */
package app.data;

import store.BaseStore;

public interface PolicyProvider extends BaseStore {}
