package tracing;

import com.google.firebase.components.ComponentRegistrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named {@link Component} so that its creation is traced.
 */
public class TraceComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        // Returns a new list in the registrar's order; components without a name pass through
        // unchanged.
        List<Component<?>> components = new ArrayList<>();

        for (Component<?> component : registrar.getComponents()) {
            // Only components that have a name are traced.
            String tracingName = component.getName();

            if (tracingName != null) {

                // A final copy is needed because the lambda cannot capture the reassigned loop
                // variable. The lambda must call this unwrapped factory, or it would recurse into
                // itself.
                final Component target = component;

                component = target.withFactory((c) -> runTraced(tracingName, target, c));
            }

            components.add(component);
        }
        return components;
    }

    /**
     * Traces the execution of the {@link Component Factory}
     *
     * @param name component factory name to appear in systrace
     * @param component factory to wrap in trace code
     * @param container container to pass to the factory
     * @return the value returned from the Factory.create()
     */
    public static Object runTraced(
            String name, Component component, ComponentContainer container) {
        // The finally block ends the section even when the factory throws, so begin and end calls
        // stay paired.
        try {
            TraceSection.beginTrace(name);
            return component.getFactory().create(container);
        } finally {
            TraceSection.endTrace();
        }
    }
}
