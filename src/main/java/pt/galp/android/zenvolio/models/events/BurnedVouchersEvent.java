/*
 * Carries a list of burned vouchers and their total amount as one event payload, with public
 * mutable fields.
 */
package pt.galp.android.zenvolio.models.events;

import java.util.ArrayList;

import pt.galp.android.zenvolio.models.BurnedVoucher;

public class BurnedVouchersEvent {
    public ArrayList<BurnedVoucher> burned;
    public double total;

    public BurnedVouchersEvent(ArrayList<BurnedVoucher> burned, double total) {
        this.burned = burned;
        this.total = total;
    }
}
