/*
 * A base fragment that switches a ViewFlipper among four panels (loading, empty, error and list)
 * and runs a frame animation on the loading image. onAttach requires the host to implement
 * OnSessionTokenExpiredListener and keeps it for subclasses. onActivityCreated then looks up the
 * flipper and the loading view, so the show and stop methods work only after that step. Every show
 * method except the loading one also stops the animation.
 */
package zenvolio.promos;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewFlipper;

import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;

public class PromosFragment extends Fragment {

    // View Flipper views
    private ViewFlipper mViewFlipper;
    /**
     * These are child indexes passed to setDisplayedChild, so the children of promo_view_flipper
     * must appear in the layout in this order: loading, empty, error, list.
     */
    protected final static int FLIPPER_LOADING = 0;
    protected final static int FLIPPER_EMPTY = 1;
    protected final static int FLIPPER_ERROR = 2;
    protected final static int FLIPPER_LIST = 3;

    private View mLoadingView;

    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, and the error is rethrown
            // with a message that names the host context.
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    public void initView() {
        View rootView = getView();
        // With no view yet, both fields stay null and the show methods below cannot be used.
        if (rootView == null) {
            return;
        }
        mViewFlipper = rootView.findViewById(R.id.promo_view_flipper);
        mLoadingView = rootView.findViewById(R.id.loadingImageView);
    }

    protected void showLoadingView() {
        // The loading view's background must be an AnimationDrawable, or the cast fails.
        mViewFlipper.setDisplayedChild(FLIPPER_LOADING);
        ((AnimationDrawable)mLoadingView.getBackground()).start();
    }

    protected void stopLoadingView() {
        ((AnimationDrawable)mLoadingView.getBackground()).stop();
    }

    protected void showEmptyView() {
        mViewFlipper.setDisplayedChild(FLIPPER_EMPTY);
        stopLoadingView();

    }

    protected void showErrorView() {
        mViewFlipper.setDisplayedChild(FLIPPER_ERROR);
        stopLoadingView();
    }

    protected void showListContent() {
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
    }
}
