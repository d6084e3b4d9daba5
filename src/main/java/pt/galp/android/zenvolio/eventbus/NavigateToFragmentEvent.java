/*
 * Describes a fragment navigation request: the target fragment, whether to add it to the back
 * stack, and optional container id, modal-animation and pop-last settings. Each of the three
 * constructors sets a different subset, and unset options keep their defaults.
 */
package pt.galp.android.zenvolio.eventbus;

import android.support.v4.app.Fragment;

public class NavigateToFragmentEvent {

    public Fragment fragment;
    public boolean isAddToBackStack;
    /**
     * null means no container id was given. Only the four-argument constructor sets this field.
     */
    public Integer parentViewId = null;
    public boolean isModalAnimation = false;
    public boolean isPopLast = false;

    public NavigateToFragmentEvent(Fragment fragment, boolean isAddToBackStack) {
        this.fragment = fragment;
        this.isAddToBackStack = isAddToBackStack;
    }

    public NavigateToFragmentEvent(Fragment fragment, boolean isAddToBackStack, Integer parentViewId, boolean isModalAnimation) {
        this.fragment = fragment;
        this.isAddToBackStack = isAddToBackStack;
        this.parentViewId = parentViewId;
        this.isModalAnimation = isModalAnimation;
    }

    public NavigateToFragmentEvent(Fragment fragment, boolean isAddToBackStack, boolean isPopLast) {
        this.fragment = fragment;
        this.isAddToBackStack = isAddToBackStack;
        this.isPopLast = isPopLast;
    }
}
