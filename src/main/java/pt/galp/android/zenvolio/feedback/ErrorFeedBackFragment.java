/*
 * Shows the error screen of the feedback flow inside FeedBackActivity. It inflates its layout,
 * sets the toolbar title and fonts, and wires the close and try-again buttons to one click
 * handler. Both buttons start FeedBackActivity again with the clear-top and clear-task flags, and
 * try-again also sets a slide animation. newInstance packs the submitted email, subject and
 * message into the fragment arguments.
 */
package pt.galp.android.zenvolio.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class ErrorFeedBackFragment extends Fragment implements View.OnClickListener {
    public static final String EMAIL = "";
    public static final String SUBJECT = "";
    public static final String MESSAGE = "";
    private FeedBackActivity mActivity;
    private Toolbar mToolBar;

    /**
     * Factory used by the data form. Arguments set through setArguments are restored by the
     * framework when the fragment is recreated, unlike constructor parameters.
     */
    public static ErrorFeedBackFragment newInstance(@NonNull String email, @Nullable String subject, @Nullable String message) {

        ErrorFeedBackFragment fragment = new ErrorFeedBackFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(MESSAGE, message);
        args.putString(SUBJECT, subject);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_error_feed_back, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mToolBar must be set before setTitle runs, since setTitle reads it.
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mActivity = (FeedBackActivity) getActivity();
        setTitle(getString(R.string.toolbar_title_feedback));


        AppCompatTextView mTitleError = (AppCompatTextView) view.findViewById(R.id.title_error);
        AppCompatTextView mDescriptionError = (AppCompatTextView) view.findViewById(R.id.description_error);
        AppCompatImageButton mCloseButton = (AppCompatImageButton) view.findViewById(R.id.close);
        AppCompatButton mTryAgainButton = (AppCompatButton) view.findViewById(R.id.try_again);

        mTitleError.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-semibold.ttf"));
        mDescriptionError.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        mTryAgainButton.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-semibold.ttf"));

        // Both buttons share this listener, and onClick tells them apart by view id.
        mCloseButton.setOnClickListener(this);
        mTryAgainButton.setOnClickListener(this);
    }

    /**
     * Only valid after onViewCreated has found mToolBar; an earlier call throws a
     * NullPointerException.
     */
    public void setTitle(String title) {
        AppCompatTextView titleTV = (AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title);
        titleTV.setText(title);
        titleTV.setTypeface(StringFormatUtils.setFont(getContext(),
                "fonts/canaro-semibold.ttf"));

        mToolBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close: {
                Intent intent = new Intent(mActivity, FeedBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Without this break, a close tap would fall through and start the activity a second
            // time.
            break;
            case R.id.try_again: {
                Intent intent = new Intent(mActivity, FeedBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Must follow startActivity directly so it applies to that transition.
                mActivity.overridePendingTransition(R.anim.open_right_next_activity,
                        R.anim.close_right_main_activity);
            }
        }
    }
}
