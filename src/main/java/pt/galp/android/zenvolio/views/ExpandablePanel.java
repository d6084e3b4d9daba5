package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical panel of two children: the first is the handle, the second the content. The content
 * starts hidden; each click on the handle shows or hides it and tells the listener.
 */
public class ExpandablePanel extends LinearLayout {

    private View mHandle;
    private View mContent;
    private boolean mExpanded;
    private OnExpandListener mListener;

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = getChildAt(0);
        mContent = getChildAt(1);
        mContent.setVisibility(GONE);
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                mContent.setVisibility(mExpanded ? VISIBLE : GONE);
                if (mListener != null) {
                    if (mExpanded) {
                        mListener.onExpand(mHandle, mContent);
                    } else {
                        mListener.onCollapse(mHandle, mContent);
                    }
                }
            }
        });
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public interface OnExpandListener {
        void onExpand(View handle, View content);

        void onCollapse(View handle, View content);
    }
}
