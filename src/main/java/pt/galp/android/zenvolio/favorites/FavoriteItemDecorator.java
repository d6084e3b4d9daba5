/*
 * Spaces favourite rows vertically: the row at adapter position 0 gets a full margin above it, and
 * every row gets half that margin below. With a 16px margin, for example, the list starts 16px
 * down and consecutive rows sit 8px apart.
 */
package pt.galp.android.zenvolio.favorites;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FavoriteItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Static and assigned in the constructor, so the most recently built decorator's pixel value
     * applies to all instances.
     */
    private static int MARGIN_SIZE;

    FavoriteItemDecorator(final Context context) {

        MARGIN_SIZE = context.getResources().getDimensionPixelSize(R.dimen.favorites_item_vertical_margin);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);

        if (position == 0) {

            outRect.top = MARGIN_SIZE;

        }

        // apply to all the bottom sides.
        outRect.bottom = MARGIN_SIZE / 2;

    }
}
