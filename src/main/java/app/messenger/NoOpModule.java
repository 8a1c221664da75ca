/*
 * Stateless Module; constructing it does nothing, and it holds no data.
 */
package app.messenger;

import app.sync2.Module;

public final class NoOpModule implements Module {

    public NoOpModule() {}
}
