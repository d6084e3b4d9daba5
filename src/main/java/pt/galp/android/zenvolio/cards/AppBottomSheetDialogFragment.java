/*
 * Shows a bottom sheet with three text options (camera, QR code, cancel) and passes each tap to
 * the caller. onCreateView inflates the layout, and onViewCreated applies one font to the three
 * options and routes their clicks to onClick. onClick calls whichever of the three optional
 * listeners matches the tapped view. Listeners are attached through the setters at any time, and a
 * tap with no listener registered does nothing.
 */
package pt.galp.android.zenvolio.cards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class AppBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Listeners are held only in these fields, so a fragment the system recreates starts with none
     * until they are set again.
     */
    private OnItemClickListener mCameraClickListener;
    private OnItemCodeClickListener mQrCodeClickListener;
    private OnItemCancelClickListener mCancelClickListener;

    public interface OnItemClickListener {
        void onCameraClicked();
    }

    public interface OnItemCodeClickListener {
        void onQrCodeClicked();
    }

    public interface OnItemCancelClickListener {
        void onCancelClicked();
    }

    public void setOnCameraClickListener(OnItemClickListener listener) {
        mCameraClickListener = listener;
    }

    public void setOnQrCodeClickListener(OnItemCodeClickListener listener) {
        mQrCodeClickListener = listener;
    }

    public void setOnCancelClickListener(OnItemCancelClickListener listener) {
        mCancelClickListener = listener;
    }

    /**
     * Creates the sheet with no arguments bundle, so the new fragment carries no state of its own.
     */
    public static AppBottomSheetDialogFragment newInstance() {
        return new AppBottomSheetDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView mCamera = view.findViewById(R.id.add_photo_camera);
        AppCompatTextView mQrCode = view.findViewById(R.id.add_photo_qr_code);
        AppCompatTextView mCancel = view.findViewById(R.id.cancel);

        mCamera.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
        mQrCode.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
        mCancel.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));

        // The fragment is the click handler for all three options, so onClick must tell them apart
        // by view id.
        mCamera.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mQrCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one listener and null-checks it. Nothing here dismisses the sheet, so
        // closing it after a choice is left to the listener.
        switch (v.getId()) {
            case R.id.add_photo_camera:
                if (mCameraClickListener != null)
                    mCameraClickListener.onCameraClicked();
                break;
            case R.id.add_photo_qr_code:
                if (mQrCodeClickListener != null)
                    mQrCodeClickListener.onQrCodeClicked();
                break;
            case R.id.cancel:
                if (mCancelClickListener != null)
                    mCancelClickListener.onCancelClicked();
                break;
        }
    }
}
