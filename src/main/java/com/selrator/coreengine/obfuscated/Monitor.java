/*
 * Base class for monitors: it holds the context and processing controller that subclasses use in
 * their start and stop.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public abstract class Monitor
{
    protected final Context context;
    protected final ProcessingContext tripController;

    public Monitor(Context context, ProcessingContext processingContext)
    {
        this.context = context;
        this.tripController = processingContext;
    }

    public abstract void start();
    public abstract void stop();
}
