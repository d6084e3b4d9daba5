/*
 * Plays a six-step animated intro inside one fragment. Left and right swipes on the root view step
 * a TransactionSequence forward or back. Each step reports the move to the host pager through
 * DummyPagerListener, then shows or hides the images, the title, the location buttons and the
 * login panel. The same host object, passed as a Serializable argument, also receives terms,
 * privacy and login calls. The first step offers a location permission request whose grant swaps
 * the request button for an enabled marker, and the last step reveals the login panel with
 * clickable terms and privacy spans.
 */
package zenvolio.intro;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TutorialFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TutorialFragment extends Fragment {

    /**
     * Passed instead of an animation resource to change visibility without animating.
     */
    private static final int NO_ANIMATION = -1;

    private enum TransactionSequence
    {
        FIRST_SEQUENCE, SECOND_SEQUENCE,
        THIRD_SEQUENCE, FOURTH_SEQUENCE,
        FIFTH_SEQUENCE, SIXTH_SEQUENCE;

        public TransactionSequence nextTransaction()
        {
            // For example FOURTH (ordinal 3) gives (3+1)%6 = 4, FIFTH; from SIXTH it would wrap to
            // FIRST, which nextTrans never asks for.
            return TransactionSequence.values()[(this.ordinal()+1) % TransactionSequence.values().length];
        }
        public TransactionSequence previousTransaction()
        {
            // Must not be called on FIRST_SEQUENCE: (0-1) % 6 is -1, not a valid index; prevTrans
            // guards this.
            return TransactionSequence.values()[(this.ordinal()-1) % TransactionSequence.values().length];
        }
    }

    private enum Motion
    {
        NEXT, PREVIOUS
    }
    /**
     * Null until the first nextTrans in onViewCreated sets FIRST_SEQUENCE.
     */
    private TransactionSequence currentTransaction;
    private DummyPagerListener listener;
    private LinkClickListener linkClickListener;
    private View loginPanel;

    private View frame;
    private AppCompatButton btnLocationServices;
    private AppCompatButton btnLocationEnabled;
    private boolean mIsFirstTutorial = true;

    private ImageView mainImage, secondaryImage, thirdImage, fourthImage, fifthImage;
    private GestureDetectorCompat detector;
    private Context mContext;
    private TextView title;

    /**
     * Counts every step in either direction, including the automatic first step; entering, two
     * left swipes and one right swipe give 4. It is reported when the login button is clicked.
     */
    private int mTotalPagesSwipe = 0;

    public TutorialFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is stored once under "dummy" and read back as both interfaces, so the object
     * must implement DummyPagerListener and LinkClickListener and be Serializable.
     */
    public static TutorialFragment newInstance ( DummyPagerListener listener, boolean isFirstTutorial)
    {
        Bundle args = new Bundle();
        args.putSerializable("dummy",listener);
        args.putBoolean(NewIntroActivity.IS_FIRST_TUTORIAL, isFirstTutorial);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Right swipes step back and left swipes step forward; other directions do nothing, but the
     * gesture is still reported as consumed.
     */
    private OnSwipeListener onSwipeListener = new OnSwipeListener() {
        @Override
        public boolean onSwipe(Direction direction) {
            if (direction == Direction.right) {
                prevTrans();
            }
            if (direction == Direction.left) {
                nextTrans();
            }
            return true;
        }

    };

    @Override public void onCreate ( @Nullable Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null)
        {
            // Both casts read the same argument, so a host missing either interface throws
            // ClassCastException here. The literal key must match
            // NewIntroActivity.IS_FIRST_TUTORIAL.
            listener = (DummyPagerListener)getArguments().get("dummy");
            linkClickListener = (LinkClickListener)getArguments().get("dummy");
            mIsFirstTutorial = getArguments().getBoolean("isFirstTimeTutorial");
        }
    }

    @Override public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Used as the context for the location permission check in the first step.
        mContext = getActivity();

        btnLocationServices = view.findViewById(R.id.btn_activate_location_services);
        btnLocationEnabled = view.findViewById(R.id.btn_location_enabled);
        frame = view.findViewById(R.id.frame);
        mainImage = (ImageView) view.findViewById(R.id.main_image);
        secondaryImage = (ImageView) view.findViewById(R.id.secondary_image);
        thirdImage = (ImageView) view.findViewById(R.id.tut_discount);
        fourthImage = (ImageView) view.findViewById(R.id.fourth_img);
        fifthImage = (ImageView) view.findViewById(R.id.fifth_img);
        loginPanel = view.findViewById(R.id.login_panel);
        title = view.findViewById(R.id.above_text);

        detector = new GestureDetectorCompat(getContext(), onSwipeListener);

        // Returning true claims every touch on the root, so the detector receives the full down,
        // move and up sequence it needs to recognise a swipe.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        initializeLoginPanelVariables(view);
        // Runs after the views are found, since the first step sets the title and hides an image;
        // it also calls the host's nextPage, moving its page from -1 to 0.
        nextTrans();
        createListeners();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    private void createListeners(){
        btnLocationServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestPermissions();
            }
        });
    }

    private void nextTrans() {

        // Forward movement stops at the login step; a left swipe there is ignored and not counted.
        if (currentTransaction == TransactionSequence.SIXTH_SEQUENCE)
            return;

        // The first call starts at FIRST_SEQUENCE instead of advancing.
        if(currentTransaction == null)
            currentTransaction = TransactionSequence.FIRST_SEQUENCE;
        else
            currentTransaction = currentTransaction.nextTransaction();

        mTotalPagesSwipe++;
        listener.nextPage();
        tutorialStoryboardTransactions(Motion.NEXT);
    }

    private void prevTrans() {

        // Backward movement stops at the first step; a right swipe there is ignored and not
        // counted.
        if (currentTransaction == TransactionSequence.FIRST_SEQUENCE)
            return;

        currentTransaction = currentTransaction.previousTransaction();
        mTotalPagesSwipe++;
        listener.prevPage();
        tutorialStoryboardTransactions(Motion.PREVIOUS);
    }

    /**
     * Each step changes only the views that differ from its neighbour in the given direction, so
     * the screen is right only when arriving from an adjacent step. Adding a step means updating
     * the NEXT and PREVIOUS branches of both neighbours.
     */
    private void tutorialStoryboardTransactions(final Motion motion){
        switch (currentTransaction){
            case FIRST_SEQUENCE:
                title.setText("Veja os postos mais próximos de si");
                // The motion is ignored here: hiding the secondary image suits both the initial
                // entry and a back move from step two.
                hideView(secondaryImage, R.anim.slide_down);

                if ( !Utils.isLocationPermissionGranted(mContext) )
                {
                    // When a rationale should be shown, the button's visibility is left as it is.
                    if ( !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) )
                    {
                        // Fade-in the button, if a location permission isn't previously granted or denied on this device
                        showView(btnLocationServices, R.anim.fade_in);
                    }
                }else
                {
                    // hide btnTurnOnLocation and show btnLocationEnabled
                    btnLocationServices.setVisibility(View.GONE);
                    btnLocationEnabled.setVisibility(View.VISIBLE);
                }
                break;
            case SECOND_SEQUENCE:
                if(motion.equals(Motion.NEXT)) {
                    title.setText("Fique a par dos preços nos seus postos favoritos");
                    // INVISIBLE rather than GONE keeps the buttons' layout space.
                    hideView(btnLocationServices, NO_ANIMATION, View.INVISIBLE);
                    hideView(btnLocationEnabled, NO_ANIMATION, View.INVISIBLE);
                    showView(secondaryImage, R.anim.slide_up);
                }
                // Coming back from step three restores the main and secondary images that step
                // three faded out.
                if(motion.equals(Motion.PREVIOUS)){
                    title.setText("Fique a par dos preços nos seus postos favoritos");
                    showView(mainImage, R.anim.fade_in);
                    showView(secondaryImage, R.anim.slide_up);
                    hideView(thirdImage, R.anim.fade_out);
                }
                break;
            case THIRD_SEQUENCE:
                if(motion.equals(motion.NEXT)) {
                    title.setText("Receba descontos exclusivos");
                    hideView(mainImage, R.anim.fade_out);
                    hideView(secondaryImage, R.anim.fade_out);
                    showView(thirdImage, R.anim.fade_in);
                }
                if(motion.equals(motion.PREVIOUS)){
                    title.setText("Receba descontos exclusivos");
                    hideView(fourthImage,  R.anim.fade_out);
                    showView(thirdImage, R.anim.fade_in);
                }
                break;
            case FOURTH_SEQUENCE:
                if(motion.equals(Motion.NEXT)) {
                    title.setText("Tenha o seu cartão de descontos sempre à mão");
                    hideView(thirdImage, R.anim.fade_out);
                    showView(fourthImage,R.anim.fade_in);
                }
                if(motion.equals(Motion.PREVIOUS)){
                    title.setText("Tenha o seu cartão de descontos sempre à mão");
                    hideView(fifthImage, R.anim.fade_out);
                    showView(fourthImage,R.anim.fade_in);
                }
                break;
            case FIFTH_SEQUENCE:
                if(motion.equals(Motion.NEXT)) {
                    title.setText("Ganhe mais descontos ao convidar os seus amigos");
                    hideView(fourthImage, R.anim.fade_out);
                    showView(fifthImage, R.anim.fade_in);
                }
                if(motion.equals(Motion.PREVIOUS)) {
                    title.setText("Ganhe mais descontos ao convidar os seus amigos");
                    hideView(loginPanel, R.anim.fade_out);
                    showView(title, NO_ANIMATION);
                    showView(frame, R.anim.fade_in);
                    showView(fifthImage, R.anim.fade_in);
                }
                break;
            // Only reachable forward, so there is no PREVIOUS branch; the PREVIOUS branch of
            // FIFTH_SEQUENCE undoes these changes.
            case SIXTH_SEQUENCE:
                if(motion.equals(Motion.NEXT)) {
                    hideView(title, NO_ANIMATION);
                    hideView(frame, R.anim.fade_out);
                    hideView(fifthImage, R.anim.fade_out);
                    showView(loginPanel, R.anim.fade_in);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Visibility is set at once, not when the animation ends; typeOfGone lets callers choose
     * INVISIBLE, while the two-argument form always uses GONE.
     */
    private void hideView(View view, int animation, int typeOfGone){
        if(animation != NO_ANIMATION)
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        view.setVisibility(typeOfGone);
    }

    private void hideView(View view, int animation){
        if(animation != NO_ANIMATION)
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        view.setVisibility(View.GONE);
    }

    private void showView(View view, int animation){
        if(animation != NO_ANIMATION)
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        view.setVisibility(View.VISIBLE);
    }

    private void initializeLoginPanelVariables(View view){
        // Style the terms and privacy text view
        AppCompatTextView termsAndConditionsTextView = (AppCompatTextView)view.findViewById(R.id.text4);
        Typeface type = StringFormatUtils.setFont(getContext(),"fonts/canaro-book.ttf");
        termsAndConditionsTextView.setTypeface(type);
        // create a span with the substring key words
        SpannableString ss = new SpannableString(termsAndConditionsTextView.getText());
        // The ranges are fixed character offsets into the text4 string, so rewording or
        // translating it shifts which characters are bold and clickable; the privacy range stops
        // before the last character.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 52, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(termsClickListener,50,69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 79, termsAndConditionsTextView.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(policyClickListener,79, termsAndConditionsTextView.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Make our span clickable
        termsAndConditionsTextView.setText(ss);
        // LinkMovementMethod dispatches taps to the ClickableSpan objects; without it they render
        // but do not respond.
        termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A logged-in user gets an INVISIBLE login button, keeping its space, and no click
        // listener.
        if(UserUtils.isLoggedIn())
            view.findViewById(R.id.login_button).setVisibility(View.INVISIBLE);
        else
            view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step count is reported before the host pushes the login screen.
                    LocalyticsEvent.eventRegistrationCompleted(String.valueOf((mTotalPagesSwipe)));
                    performLogin();
                }
            });
    }

    /**
     * Both spans replace the default link look with white text and no underline. They are field
     * initialisers, so they exist before onViewCreated attaches them.
     */
    private ClickableSpan policyClickListener = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openPrivacyPolicy();
        }
        @Override
        public void updateDrawState ( TextPaint ds )
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.WHITE);
        }
    };

    private ClickableSpan termsClickListener = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openTermsAndConditions();
        }
        @Override
        public void updateDrawState ( TextPaint ds )
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.WHITE);
        }
    };

    /**
     * linkClickListener comes from the arguments read in onCreate, so the fragment must be created
     * through newInstance for these calls to reach the host.
     */
    private void openTermsAndConditions(){
        linkClickListener.openTermsAndConditions();
    }

    private void openPrivacyPolicy(){
        linkClickListener.openPrivacyPolicy();
    }

    private void performLogin(){
        linkClickListener.openLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only the first result is checked because exactly one permission is requested; a denial
        // leaves the request button in place.
        if ( requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION &&
             grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
        {
            // Fade-out the button and fade-in the checkmark
            hideView(btnLocationServices, R.anim.fade_out);
            showView(btnLocationEnabled, R.anim.fade_in);
        }
    }


    private void showRequestPermissions() {
        // The fragment's own requestPermissions sends the result to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }
}
