package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineError;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listener call and list change is guarded by the listeners list.
 */
public final class ErrorPublisher
{
    private static ErrorPublisher instance;
    private List<ErrorListener> listeners;

    private ErrorPublisher()
    {
        listeners = new ArrayList<>();
    }

    public static synchronized ErrorPublisher getInstance()
    {
        if (instance == null)
            instance = new ErrorPublisher();
        return instance;
    }

    /**
     * Duplicates are detected with equals() and rejected, returning false.
     */
    public boolean addListener(ErrorListener listener)
    {
        synchronized (listeners)
        {
            if (!listeners.contains(listener))
            {
                listeners.add(listener);
                return true;
            } else
                return false;
        }
    }

    public boolean removeListener(ErrorListener listener)
    {
        synchronized (listeners)
        {
            if (listeners.contains(listener))
            {
                listeners.remove(listener);
                return true;
            } else
                return false;
        }
    }

    public void publishError(final CoreEngineError error)
    {
        // A null error is logged and reaches no listener.
        if (error == null)
        {
            CoreLogger.logDebug("ErrorManager", "publishError", "error == null");
            return;
        }
        // Listeners run while this lock is held. The lock is reentrant, so an onError may add or
        // remove a listener; the loop runs over a copy, so such changes do not disturb it.
        synchronized (listeners)
        {
            for (ErrorListener listener : new ArrayList<>(listeners))
                listener.onError(error);
        }
    }

    public interface ErrorListener
    {
        void onError(final CoreEngineError error);
    }

}
