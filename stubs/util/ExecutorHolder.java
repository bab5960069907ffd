package util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mobile ads SDK's executors.
 */
public final class ExecutorHolder {

    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor secondary = Executors.newSingleThreadExecutor();

    private ExecutorHolder() {
    }
}
