/* Stand-in for chauthai SwipeRevealLayout's ViewBinderHelper (not served by any registry): keeps,
 * per item id, whether that item's row was left open, so a recycled SwipeRevealLayout bound to an
 * item shows that item's state and records the changes the user makes to it. */
package com.chauthai.swipereveallayout;

import java.util.HashSet;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();

    public void bind(SwipeRevealLayout swipeLayout, final String id) {
        swipeLayout.setOpenInstantly(openIds.contains(id));
        swipeLayout.setOnOpenChangeListener(open -> {
            if (open) {
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        });
    }
}
