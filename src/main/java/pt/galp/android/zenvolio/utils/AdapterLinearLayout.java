/*
 * Shows every item of a RecyclerView.Adapter as a plain child of a LinearLayout, with no recycling
 * or scrolling. Any onChanged notification throws away all children and rebuilds them from the
 * adapter. The data observer is registered while the view is attached and unregistered on detach.
 * The observerRegistered flag records whether it is currently registered, so it is never added or
 * removed twice.
 */
package pt.galp.android.zenvolio.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AdapterLinearLayout extends LinearLayout {

    private RecyclerView.Adapter adapter;
    /**
     * True exactly while dataSetObserver is registered with the current adapter.
     */
    private boolean observerRegistered;
    /**
     * Only onChanged is overridden, so item-range notifications such as notifyItemInserted leave
     * the children as they are.
     */
    private RecyclerView.AdapterDataObserver dataSetObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            reloadChildViews();
        }
    };

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Passing the same adapter again does nothing, which also skips the reload.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null && observerRegistered) {
            this.adapter.unregisterAdapterDataObserver(dataSetObserver);
            observerRegistered = false;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataSetObserver);
            observerRegistered = true;
        }
        // The reload also runs for a null adapter, which clears the old children.
        reloadChildViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered again after a detach, and the children are reloaded because
        // changes made while detached were missed.
        if (adapter != null && !observerRegistered) {
            adapter.registerAdapterDataObserver(dataSetObserver);
            observerRegistered = true;
            reloadChildViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && observerRegistered) {
            adapter.unregisterAdapterDataObserver(dataSetObserver);
            observerRegistered = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void reloadChildViews() {
        // Children are never reused, so each reload creates and binds a new holder for every
        // position.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
            // The adapter's view type for this position is passed as the viewType argument.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);

            View itemView = holder.itemView;
            // A holder with a null itemView adds nothing for that position.
            if (itemView != null) {
                addView(itemView);
            }
        }
        requestLayout();
    }
}
