/*
 * Spinner adapter that shows the description of each TransactionsResume.TransactionItem in the
 * tv_discount_type TextView. The closed spinner and its drop-down use the same layout. The item
 * list arrives in the constructor as a raw List and is kept as the adapter's data, and
 * addFirstPosition can put an extra entry at the top.
 */
package pt.galp.android.zenvolio.burnedcoupons.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.TransactionsResume;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final int mResource;
    private final List<TransactionsResume.TransactionItem> items;

    public CustomSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    public void addFirstPosition(TransactionsResume.TransactionItem item) {
        // Inserts without notifying the spinner, so a caller that needs the change drawn must
        // notify it; every existing entry moves down one position.
        items.add(0, item);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is not reused, so both getView and
        // getDropDownView always return fresh rows.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView discountTypeTv = view.findViewById(R.id.tv_discount_type);
        discountTypeTv.setText(items.get(position).description);

        return view;
    }
}
