/*
 * Shows the feedback form, with an email field filled in for a logged-in user, a subject spinner
 * and a message field. Picking a spinner item stores its label in mSubject. Tapping the toolbar
 * send view checks the email. If it passes, a container is revealed and its content replaced with
 * ErrorFeedBackFragment built from the three values; otherwise an error shows on the email field.
 * onViewCreated must finish before any click or spinner callback, since those read the fields it
 * assigns.
 */
package pt.galp.android.zenvolio.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class FeedbackDataFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Toolbar mToolBar;
    private FeedBackActivity mActivity;
    /**
     * Frame that receives the next fragment; it is made visible only after a valid submit.
     */
    private FrameLayout mDataContainer;
    private TextInputLayout mEmailInputLayout;
    private AppCompatEditText mEmailInput;
    private AppCompatEditText mMessageInput;
    private AppCompatSpinner mSpinner;
    /**
     * Set only by onItemSelected. It is null until the spinner reports its first selection, and is
     * then passed to the next screen as is.
     */
    private String mSubject;

    // Used to save selected spinner item
    private int mLastSpinnerPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_data, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        // Assigned before populateSpinner, which uses it as the adapter's context, and before the
        // window call below.
        mActivity = (FeedBackActivity) getActivity();
        setTitle(getString(R.string.toolbar_title_feedback));
        // Keeps the keyboard hidden when the screen opens, and pans the window instead of resizing
        // it when the keyboard appears.
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        AppCompatTextView feedBackTitle = (AppCompatTextView) view.findViewById(R.id.title_feedback);
        mDataContainer = (FrameLayout) view.findViewById(R.id.data_container_view_fast);
        AppCompatTextView emailTV = (AppCompatTextView) view.findViewById(R.id.email_feedback);
        AppCompatTextView subjectTV = (AppCompatTextView) view.findViewById(R.id.subject_feedback);
        AppCompatTextView messageTV = (AppCompatTextView) view.findViewById(R.id.message_feedback);
        mEmailInput = (AppCompatEditText) view.findViewById(R.id.edit_email_input);
        mEmailInputLayout = (TextInputLayout) view.findViewById(R.id.email_input);
        mMessageInput = (AppCompatEditText) view.findViewById(R.id.edit_message_input);
        AppCompatTextView sendBtn = (AppCompatTextView) view.findViewById(R.id.toolbar_menu);
        AppCompatImageButton mCloseButton = (AppCompatImageButton) view.findViewById(R.id.close);
        mSpinner = (AppCompatSpinner) view.findViewById(R.id.subject_spinner);

        LinearLayout mEmailContainerFast = (LinearLayout) view.findViewById(R.id.email_container_fast);

        feedBackTitle.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        emailTV.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        subjectTV.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        messageTV.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        mEmailInput.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-semibold.ttf"));
        mMessageInput.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));
        sendBtn.setTypeface(StringFormatUtils.setFont(view.getContext(),
                "fonts/canaro-book.ttf"));

        mCloseButton.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        // A tap anywhere in the email row is routed to the email field in onClick.
        mEmailContainerFast.setOnClickListener(this);
        populateEmailInput(mEmailInput);
        populateSpinner();

    }

    private void populateSpinner() {
        // Creating adapter for spinner
        List<String> subject = new ArrayList<>();
        // Three fixed labels; the chosen string is exactly what mSubject and the next screen
        // receive.
        subject.add("Vales de combustível");
        subject.add("Tudo");
        subject.add("SDFSDFS");
        // Subclassed only to apply the font to both the closed spinner view and each drop-down
        // row. The casts assume both item layouts have a TextView at the root.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, subject) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The font is set on every call because super may hand back a recycled view.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(StringFormatUtils.setFont(v.getContext(), "fonts/canaro-semibold.ttf"));
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
                return view;
            }
        };

        // Drop down layout style
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // attaching data adapter to spinner
        mSpinner.setAdapter(spinnerAdapter);
        mSpinner.setOnItemSelectedListener(this);
    }

    private void populateEmailInput(AppCompatEditText emailInput) {
        // The email is filled in only when the user is logged in and a user object exists;
        // otherwise the field keeps the layout's content.
        if (UserUtils.isLoggedIn() && UserUtils.getLoggedUser() != null) {
            emailInput.setText(UserUtils.getLoggedUser().getEmail());
        }
    }

    /**
     * Sets fragment title in toolbar.
     */
    public void setTitle(String title) {
        // Relies on mToolBar being set in onViewCreated; an earlier call throws a
        // NullPointerException.
        AppCompatTextView titleTV = (AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title);
        titleTV.setText(title);
        titleTV.setTypeface(StringFormatUtils.setFont(getContext(),
                "fonts/canaro-semibold.ttf"));

        mToolBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
    }

    /**
     * Close restarts the feedback screen, the toolbar menu submits the form
     * and the email container focuses the email input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                Intent intent = new Intent(mActivity, FeedBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Stops a close tap from falling through into submit.
            break;
            case R.id.toolbar_menu:
                // validate
                validateFormAndSubmit();
                break;

            case R.id.email_container_fast:
                // Focus alone does not open the keyboard, which the window mode hides at start, so
                // the keyboard is requested explicitly. SHOW_IMPLICIT lets the input method
                // decline.
                mEmailInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEmailInput, InputMethodManager.SHOW_IMPLICIT);
                break;

            default:
                break;
        }
    }

    /**
     * Only the email is checked. The message may be empty, and the subject is null when nothing
     * was selected.
     */
    private void validateFormAndSubmit() {
        String email = mEmailInput.getText().toString();
        String message = mMessageInput.getText().toString();
        String subject = mSubject;

        if (Utils.validateEmail(email)) {
            // The container is shown so the fragment placed in it can be seen.
            mDataContainer.setVisibility(View.VISIBLE);
            FragmentManager fm = mActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            // A valid email always leads to ErrorFeedBackFragment here, carrying the email,
            // subject and message.
            ft.replace(R.id.data_container_view_fast, ErrorFeedBackFragment.newInstance(email, subject, message));
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // transaction can then be lost on restore. executePendingTransactions runs it now
            // rather than on the next main-loop pass.
            ft.commitAllowingStateLoss();
            mActivity.getSupportFragmentManager().executePendingTransactions();
        } else {
            // The error text is set on the layout, not on the edit field.
            mEmailInputLayout.setError(mActivity.getString(R.string.email_error));
        }
    }

    /**
     * Reselecting the recorded position is ignored. Because it starts at -1, the initial selection
     * of the first item also sets mSubject.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mLastSpinnerPosition == position) {
            return;
        }
        mLastSpinnerPosition = position;
        // Takes the adapter's label text, so mSubject always equals one of the strings from
        // populateSpinner.
        mSubject = parent.getItemAtPosition(position).toString();
    }

    /**
     * Nothing to do here, so mSubject keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
