package pt.galp.android.zenvolio.cards;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.camera.CustomCameraActivity;
import pt.galp.android.zenvolio.eventbus.CardInsertedEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.models.CardInsert;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.KeyboardUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds a discount card to the user's account. The number is typed, or read from the barcode or QR
 * code on a photo of the card, and sent to the server; the answer opens the matching
 * CardsAddStatusFragment screen, from which an already associated card can be replaced.
 */
public class IntroCardsFragment extends GalpBaseFragment implements View.OnClickListener {

    /**
     * Told when the soft keyboard opens or closes while this screen is shown.
     */
    public interface CheckKeyboardState {
        void onKeyboardStateChanged(boolean isVisible);
    }

    private static final int REQUEST_CAMERA_PERMISSION = 40;
    private static final int REQUEST_CARD_PHOTO = 41;

    /**
     * Target width and height when choosing the sample size for decoding the card photo.
     */
    private static final int CARD_PHOTO_MAX_SIZE = 1024;

    private EventBus mEventBus = EventBus.getDefault();
    private AppCompatEditText mCardNumberEditText;
    private View mLoadingFrame;
    private View mLoadingImageView;
    private Subscription mInsertSubscription;
    private AppBottomSheetDialogFragment mScanOptions;

    private boolean mKeyboardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_cards, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardNumberEditText = view.findViewById(R.id.et_card_number);
        mLoadingFrame = view.findViewById(R.id.frame_loading);
        mLoadingImageView = view.findViewById(R.id.loadingImageView);
        view.findViewById(R.id.iv_scan_card).setOnClickListener(this);
        view.findViewById(R.id.btn_add_card).setOnClickListener(this);

        // The keyboard counts as open when it hides more than a sixth of the window; smaller
        // differences are the system bars.
        mKeyboardListener = () -> {
            Rect visibleFrame = new Rect();
            view.getWindowVisibleDisplayFrame(visibleFrame);
            int rootHeight = view.getRootView().getHeight();
            boolean keyboardVisible = rootHeight - visibleFrame.bottom > rootHeight / 6;
            if (keyboardVisible != mKeyboardVisible) {
                mKeyboardVisible = keyboardVisible;
                notifyKeyboardState(keyboardVisible);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @Override
    public void onDestroyView() {
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        // A reply after this would touch the released views.
        if (mInsertSubscription != null) {
            mInsertSubscription.unsubscribe();
        }
        // Leaving with the keyboard open must give the host its layout back.
        if (mKeyboardVisible) {
            mKeyboardVisible = false;
            notifyKeyboardState(false);
        }
        super.onDestroyView();
    }

    /**
     * Only hosts implementing CheckKeyboardState (MainActivity) are told; CardsActivity is not.
     */
    private void notifyKeyboardState(boolean isVisible) {
        if (getActivity() instanceof CheckKeyboardState) {
            ((CheckKeyboardState) getActivity()).onKeyboardStateChanged(isVisible);
        }
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.add_card_toolbar_title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_card:
                submit(mCardNumberEditText.getText().toString().trim());
                break;
            case R.id.iv_scan_card:
                showScanOptions();
                break;
        }
    }

    /**
     * Both the camera and the QR code entry take a photo of the card; its barcode or QR code is
     * read in onActivityResult.
     */
    private void showScanOptions() {
        mScanOptions = AppBottomSheetDialogFragment.newInstance();
        mScanOptions.setOnCameraClickListener(this::openCamera);
        mScanOptions.setOnQrCodeClickListener(this::openCamera);
        mScanOptions.setOnCancelClickListener(() -> mScanOptions.dismiss());
        mScanOptions.show(getChildFragmentManager(), AppBottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * CustomCameraActivity writes the photo to external storage, so storage is asked for together
     * with the camera.
     */
    private void openCamera() {
        mScanOptions.dismiss();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(getContext(), CustomCameraActivity.class), REQUEST_CARD_PHOTO);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Index 0 of the results is the camera, as requested in openCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(getContext(), CustomCameraActivity.class), REQUEST_CARD_PHOTO);
        }
    }

    /**
     * CustomCameraActivity answers RESULT_OK once card.jpg is written. A number read from it is
     * shown in the field and submitted at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD_PHOTO && resultCode == Activity.RESULT_OK) {
            String cardNumber = readCardNumber(new File(Environment.getExternalStorageDirectory(), "card.jpg"));
            if (cardNumber == null) {
                Utils.showSnackbar(getActivity(), getString(R.string.intro_cards_scan_failed));
            } else {
                mCardNumberEditText.setText(cardNumber);
                submit(cardNumber);
            }
        }
    }

    /**
     * Returns the text of the first barcode or QR code found on the photo, or null when the photo
     * cannot be decoded or holds no code.
     */
    @Nullable
    private String readCardNumber(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        options.inSampleSize = Utils.calculateInSampleSize(options, CARD_PHOTO_MAX_SIZE, CARD_PHOTO_MAX_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void submit(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            Utils.showSnackbar(getActivity(), getString(R.string.intro_cards_empty_number));
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        insertCard(cardNumber);
    }

    /**
     * Same request and answers as the replace retry in CardsAddStatusFragment, with replaceCard
     * false. Status screens are added on top of this one, so their back and "try again" return
     * here.
     */
    private void insertCard(final String cardNumber) {
        final CardInsert cardInsert = new CardInsert();
        cardInsert.setToken(getSessionToken());
        cardInsert.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        cardInsert.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        cardInsert.setVersion(String.valueOf(Globals.VERSION_NAME));
        cardInsert.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        cardInsert.setCardNumber(cardNumber);
        cardInsert.setReplaceCard(false);

        showLoading(true);
        mInsertSubscription = CardsWebClient.getInstance().insertCard(cardInsert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Cards>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        if (!(throwable instanceof HttpException)) {
                            Utils.showSnackbar(getActivity(), getString(R.string.network_error));
                            return;
                        }
                        try {
                            JSONObject error = new JSONObject(((HttpException) throwable).response().errorBody().string())
                                    .getJSONObject("error");
                            // Error code 8100: the card is already associated with another account
                            if (error.getString("code").equals(Integer.toString(8100))) {
                                mEventBus.post(new NavigateToFragmentEvent(CardsAddStatusFragment.newInstance(
                                        CardsAddStatusFragment.Status.ALREADY_ADDED, cardNumber), true));
                            } else {
                                mEventBus.post(new NavigateToFragmentEvent(CardsAddStatusFragment.newInstance(
                                        CardsAddStatusFragment.Status.ERROR, cardNumber, getString(R.string.add_card_error_title),
                                        error.getString("message"), null), true));
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            mEventBus.post(new NavigateToFragmentEvent(CardsAddStatusFragment.newInstance(
                                    CardsAddStatusFragment.Status.ERROR, cardNumber, getString(R.string.add_card_error_title),
                                    null, null), true));
                        }
                    }

                    @Override
                    public void onNext(BaseModel<Cards> response) {
                        showLoading(false);
                        Cards card = response.getData();
                        if (card == null) {
                            return;
                        }
                        if (!card.isActive()) {
                            mEventBus.post(new NavigateToFragmentEvent(CardsAddStatusFragment.newInstance(
                                    CardsAddStatusFragment.Status.ERROR, cardNumber, card.getErrorType(),
                                    card.getErrorMessage(), card.getEmailSupport()), true));
                        } else {
                            mEventBus.post(new CardInsertedEvent(true));
                            mEventBus.post(new NavigateToFragmentEvent(CardsAddStatusFragment.newInstance(
                                    CardsAddStatusFragment.Status.SUCCESS, cardNumber, card.getEmailSupport()), true));
                        }
                    }
                });
    }

    /**
     * The loading image's background must be an AnimationDrawable.
     */
    private void showLoading(boolean show) {
        mLoadingFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        AnimationDrawable loading = (AnimationDrawable) mLoadingImageView.getBackground();
        if (show) {
            loading.start();
        } else {
            loading.stop();
        }
    }

    /**
     * Returns null when no session is stored; the request then goes out without a token.
     */
    @Nullable
    private String getSessionToken() {
        LoginResponse model = Utils.getObjectFromSettings(getActivity(), "preferences_v2:session", LoginResponse.class);
        return model != null ? model.getAccessToken() : null;
    }
}
