/*
 * Spaces the store list items. Every item gets the margin on the left and right and half of it
 * below; only the first item also gets it above. The margin is held in a static field shared by
 * all instances.
 */
package zenvolio.promos.store;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.R;

public class StoreItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Read from the app context when the class loads, then overwritten by each constructor with
     * the value from the given context.
     */
    private static int MARGIN_SIZE = ContextProvider.getAppContext().getResources().getDimensionPixelSize(R.dimen.store_item_margin);

    public StoreItemDecorator(final Context context) {
        super();
        MARGIN_SIZE = context.getResources().getDimensionPixelSize(R.dimen.store_item_margin);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);

        outRect.left = MARGIN_SIZE;
        outRect.right = MARGIN_SIZE;

        // Only adapter position 0 gets a top margin; an item without an adapter position (-1) gets
        // none.
        if (position == 0) {
            outRect.top = MARGIN_SIZE;
        }

        // Integer half of the margin. With 16px, each item gets 8px below, which is the whole gap
        // between neighbours because only the first item has a top offset. An odd 15px gives 7px.
        outRect.bottom = MARGIN_SIZE / 2;
    }
}
