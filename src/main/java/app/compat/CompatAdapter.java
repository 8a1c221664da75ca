/*
 * Declares CompatAdapter, a final subclass of EventMeta that adds no members.
 */
package app.compat;

import app.meta.EventMeta;

public final class CompatAdapter extends EventMeta {
}
