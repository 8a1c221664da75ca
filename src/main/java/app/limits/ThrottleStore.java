/*
 * Declares nothing of its own; joins the two BaseStore interfaces into one type.
 */
package app.limits;

import app.base.BaseStore;

public interface ThrottleStore extends BaseStore, app.status.BaseStore {
}
