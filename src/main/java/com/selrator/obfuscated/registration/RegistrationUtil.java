package com.selrator.obfuscated.registration;

import org.koin.core.instance.FactoryInstanceFactory;

public abstract class RegistrationUtil {

    /*
    Builds an instance factory from the definition and registers it
    with the given module
    */
    public static FactoryInstanceFactory createAndRegister(org.koin.core.definition.BeanDefinition definition, org.koin.core.module.Module copy) {
        // The factory passed to copy.indexPrimaryType is the one returned, so the caller keeps the same instance
        // that was registered.
        FactoryInstanceFactory instanceFactory = new FactoryInstanceFactory<>(definition);
        copy.indexPrimaryType(instanceFactory);
        return instanceFactory;
    }
}
