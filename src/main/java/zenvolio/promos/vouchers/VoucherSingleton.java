/*
 * Holds one process-wide ObservableBoolean, created eagerly with the class, so every caller and
 * data-binding observer shares the same flag.
 */
package zenvolio.promos.vouchers;

import android.databinding.ObservableBoolean;

public class VoucherSingleton {
    private static final VoucherSingleton ourInstance = new VoucherSingleton();

    public static VoucherSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Starts as true until setHasOneVoucher changes it; passing a null Boolean fails when it is
     * unboxed.
     */
    private ObservableBoolean hasOneVoucher=new ObservableBoolean(true);

    private VoucherSingleton() {
    }

    public ObservableBoolean getHasOneVoucher() {
        return hasOneVoucher;
    }

    public void setHasOneVoucher(Boolean hasOneVoucher) {
        this.hasOneVoucher.set(hasOneVoucher);
    }
}
