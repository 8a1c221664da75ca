package com.selrator.obfuscated.registration;

import as.e_2;

public abstract class RegistrationUtil {

    /*
    Builds an instance factory from the definition and registers it
    with the given module
    */
    public static e_2 createAndRegister(xr.a_2 definition, cs.a_2 copy) {
        // The factory passed to copy.f is the one returned, so the caller keeps the same instance
        // that was registered.
        e_2 instanceFactory = new e_2<>(definition);
        copy.f(instanceFactory);
        return instanceFactory;
    }
}
