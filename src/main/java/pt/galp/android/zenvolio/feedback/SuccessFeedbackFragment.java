/*
 * Shows the success screen of the feedback flow inside FeedBackActivity, with the same toolbar
 * title and font setup as the other feedback fragments. Its close button is the only view given a
 * click listener, and it leads to ProfileActivity.
 */
package pt.galp.android.zenvolio.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class SuccessFeedbackFragment extends Fragment implements View.OnClickListener {
    private FeedBackActivity mActivity;
    private Toolbar mToolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before setTitle, which reads it.
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        // The cast throws ClassCastException if this fragment is hosted by another activity.
        mActivity = (FeedBackActivity) getActivity();
        setTitle(getString(R.string.toolbar_title_feedback));

        AppCompatTextView mTitleSuccess = (AppCompatTextView) view.findViewById(R.id.title_success);
        AppCompatTextView mDescriptionSuccess = (AppCompatTextView) view.findViewById(R.id.description_success);
        AppCompatImageButton mCloseButton = (AppCompatImageButton) view.findViewById(R.id.close);

        mTitleSuccess.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-semibold.ttf"));
        mDescriptionSuccess.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));

        // The only registration of this listener, so onClick needs no id check.
        mCloseButton.setOnClickListener(this);
    }

    /**
     * Sets fragment title in toolbar.
     */
    public void setTitle(String title) {
        // Needs mToolBar from onViewCreated; an earlier call throws a NullPointerException.
        AppCompatTextView titleTV = (AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title);
        titleTV.setText(title);
        titleTV.setTypeface(StringFormatUtils.setFont(getContext(),
                "fonts/canaro-semibold.ttf"));

        mToolBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click handled here navigates to the profile screen.
        Intent intent = new Intent(mActivity, ProfileActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ProfileActivity in the task. The activities
        // above it are finished and this intent goes to its onNewIntent instead of a new instance
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
