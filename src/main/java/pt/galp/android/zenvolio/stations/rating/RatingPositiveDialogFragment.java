/*
 * Shows a thank-you message after the server accepts a rating with an OK result. onActivityCreated
 * calls setupUI, which sets the fonts and makes this fragment the click listener of the close
 * view. A click on that view reaches onClick, which dismisses the dialog. The window background is
 * made transparent so only the layout is drawn.
 */
package pt.galp.android.zenvolio.stations.rating;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

/**
 * Show up on positive rating
 */
public class RatingPositiveDialogFragment extends DialogFragment implements View.OnClickListener{

    public static final String FRAG_TAG = "RatingPositiveDialogFragment";

    /**
     * Needs no arguments, because the dialog shows only fixed layout content.
     */
    public static RatingPositiveDialogFragment newInstance() {
        return new RatingPositiveDialogFragment();
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A fully transparent window background means only the inflated layout is drawn, not the
        // default dialog frame.
        if(dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    ////////////////////////////////////////////////////////////////////
    //          DialogFragment
    ////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rating_positive, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupUI();
    }

    ////////////////////////////////////////////////////////////////////
    //          View.OnClickListener
    ////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(final View v) {
        // The close view is the only view given this listener, so every click here closes the
        // dialog.
        dismiss();
    }

    ////////////////////////////////////////////////////////////////////
    //          Private Methods
    ////////////////////////////////////////////////////////////////////

    private void setupUI() {
        View view = getView();
        // Before a view exists, the method returns early, which leaves the close view without a
        // listener.
        if(view == null) return;

        AppCompatTextView message = (AppCompatTextView) view.findViewById(R.id.message);
        AppCompatTextView close = (AppCompatTextView) view.findViewById(R.id.close);

        message.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        close.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

        close.setOnClickListener(this);
    }

}
