package pt.galp.android.zenvolio.models;

import java.util.ArrayList;

/**
 * Class for vouchers that already have been used
 */
public class UsedVouchers {
    /**
     * Totals are kept as given. Neither is computed from used_vouchers.
     */
    public double saved_total;
    public int total_vouchers;
    public ArrayList<BurnedVoucher> used_vouchers;
}
