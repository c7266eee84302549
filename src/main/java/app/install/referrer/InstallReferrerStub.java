package app.install.referrer;

import android.os.Binder;
import android.os.IInterface;

/**
 * Binder-side base of the install referrer service.
 */
public abstract class InstallReferrerStub extends Binder implements InstallReferrerService, IInterface {

    /**
     * Set once in the static block, so the value is always 0.
     */
    public static final int transactionCode;

    static {
        transactionCode = 0;
    }
}
