/*
 * Module holding one ScanRecord2, supplied at construction and exposed through a final field.
 */
package app.messenger;

import app.config.ScanRecord2;
import app.sync2.Module;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder implements Module {

    @NotNull
    public final ScanRecord2 service;

    public ServiceHolder(@NotNull ScanRecord2 service) {
        this.service = service;
    }
}
