/*
 * Declares no members of its own, so all of its behavior comes from EventMeta.
 */
package app.startup2;

import app.meta.EventMeta;

public final class BluetoothScanFlow extends EventMeta {
}
