/*
 * Defines two view animators for the AndroidViewAnimations library that move a view vertically
 * between where it was laid out and the bottom edge of its parent.
 */
package pt.galp.android.zenvolio.animations;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * This interface holds custom animators.
 */
public interface Animations {

    class SlideInUpAnimator extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            // The parent must be a ViewGroup and already laid out; for a parent 1000 px high and a
            // view top of 300, the view starts at translationY 700, its top on the parent's bottom
            // edge, and slides to 0.
            int deltaY = ((ViewGroup) target.getParent()).getHeight() - target.getTop();
            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", deltaY,
                    0));
        }
    }

    class SlideOutDownAnimator extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            // The reverse of SlideInUpAnimator, ending with the view's top on its parent's bottom
            // edge.
            int deltaY = ((ViewGroup) target.getParent()).getHeight() - target.getTop();
            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", 0,
                    deltaY));
        }
    }
}
