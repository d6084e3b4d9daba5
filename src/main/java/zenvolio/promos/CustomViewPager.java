package zenvolio.promos;

import android.content.Context;
import android.util.AttributeSet;

import pt.galp.android.zenvolio.views.FreezeViewPager;

/** The discounts screen's pager: a FreezeViewPager under the name its layout gives. */
public class CustomViewPager extends FreezeViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
