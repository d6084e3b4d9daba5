/*
 * Shows a single message in a dialog with a transparent window background and a close button that
 * dismisses it. newInstance stores the message in the arguments, onCreate reads it, onCreateDialog
 * clears the window background, and onCreateView inflates the layout. onActivityCreated then calls
 * setupUI, which sets the message text, the fonts and the click listener once the view exists.
 */
package zenvolio.social;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class PromoCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FRAG_TAG = "PromoCodeDialogFragment";
    private static final String BUNDLE_MESSAGE_TEXT = "dialog.message.text";
    private String mMessage;

    public PromoCodeDialogFragment() {
    }

    public static PromoCodeDialogFragment newInstance(String message) {
        PromoCodeDialogFragment frag = new PromoCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_MESSAGE_TEXT, message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; an instance built only with the empty
        // constructor has no arguments to read.
        mMessage = getArguments().getString(BUNDLE_MESSAGE_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_promo_code, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupUI is called here because the inflated view exists by now; its null check covers
        // the case where no view was created.
        setupUI();
    }

    private void setupUI() {

        View root = getView();
        if (root == null) return;

        AppCompatTextView message = (AppCompatTextView) root.findViewById(com.facebook.R.id.message);
        message.setText(mMessage);
        message.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

        AppCompatButton close = (AppCompatButton) root.findViewById(R.id.close);
        close.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so every click dismisses the dialog.
        dismiss();
    }
}
