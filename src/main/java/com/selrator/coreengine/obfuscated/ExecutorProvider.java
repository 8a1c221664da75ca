package com.selrator.coreengine.obfuscated;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A provider class which provides different types of executors
 * Uses a map to get named executors, so that they can be reused later
 */
public class ExecutorProvider {

    private final static Map<String, ExecutorService> executors = new HashMap<>();

    public static ExecutorService getAdIdExecutor() {
        return getExecutor("adIdExecutor");
    }

    public static ExecutorService getFileProcessExecutor() {
        return getExecutor("FileProcessExecutor");
    }

    /**
     * Keeps one single-thread executor per tag, so tasks under a tag run in submission order. A
     * shut-down or terminated executor is replaced.
     */
    public static synchronized ExecutorService getExecutor(String tag) {
        ExecutorService executor = executors.get(tag);
        if (executor == null ||
            executor.isShutdown() ||
            executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
            executors.put(tag, executor);
        }
        return executor;
    }

}
