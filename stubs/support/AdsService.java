package support;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Vm;
import com.google.android.gms.internal.ads.fb;

/**
 * Stand-in for the mobile ads SDK's remote service: it keeps the listener and provider it is given.
 */
public final class AdsService {

    public Vm listener;
    public fb provider;

    public void setListener(Vm listener) throws RemoteException {
        this.listener = listener;
    }

    public void setProvider(fb provider) throws RemoteException {
        this.provider = provider;
    }
}
