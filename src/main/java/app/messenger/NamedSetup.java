/*
 * Bound service connection that also implements ServiceContract, keeping a name and a two-argument
 * function block; the context and class go to BoundServiceConnection.
 */
package app.messenger;

import android.content.Context;

import app.state.ServiceContract;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public class NamedSetup extends BoundServiceConnection implements ServiceContract {

    /**
     * FACTORY is one static ServiceConnector shared by every NamedSetup.
     */
    @NotNull
    public static final ServiceConnector FACTORY = new ServiceConnector();

    @NotNull
    public final String name;

    @NotNull
    public final Function2 block;

    public NamedSetup(@NotNull Context context, @NotNull Class cls, @NotNull String name, @NotNull Function2 block) {
        super(context, cls);
        this.name = name;
        this.block = block;
    }
}
