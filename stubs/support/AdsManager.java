package support;

import android.content.Context;
import android.os.RemoteException;

import ads.AdsDelegate;

/**
 * Stand-in for the mobile ads SDK's manager: the state and calls that the application's start
 * uses, with no ad network behind them.
 */
public final class AdsManager {

    private static final AdsManager INSTANCE = new AdsManager();

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public Object service;
    public Object configuration;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void connect(Context context) throws RemoteException {
        service = new AdsService();
        configuration = new AdsDelegate();
    }

    public void initialize(Context context) {
        synchronized (lock) {
            initializing = false;
            initialized = true;
        }
    }
}
