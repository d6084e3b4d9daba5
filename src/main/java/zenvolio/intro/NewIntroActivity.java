/*
 * Hosts the intro tutorial. A TutorialFragment in tutorial_info calls nextPage and prevPage as the
 * user swipes, and these move a ViewPager built in code and not added to the layout here. That
 * pager drives the IconPageIndicator and a page-change listener, which toggles the terms text and
 * the close button around the login page. Link and login callbacks open WebViewActivity or push
 * LoginSelectionFragment into new_intro_shell. EventBus events, received between onStart and
 * onStop, trigger further fragment navigation or close the tutorial after a successful login.
 */
package zenvolio.intro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.IconPageIndicator;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;

public class NewIntroActivity extends AppCompatActivity
        implements DummyPagerListener, LinkClickListener
{
    private static final String TAG = NewIntroActivity.class.getCanonicalName();

    ViewPager dummyPager;
    IconPageIndicator indicator;
    private TextView termsAndConditions;
    public static final String IS_FIRST_TUTORIAL = "isFirstTimeTutorial";
    /**
     * Index of the page showing the login panel: the fragment's first nextPage moves currentPage
     * from -1 to 0, so its six steps map to pages 0 to 5 and the last step lands here.
     */
    private final int loginPanelPage = 5;
    /**
     * Starts at -1 so the fragment's initial nextPage call selects page 0; it is never checked
     * against the adapter's page count here.
     */
    int currentPage = -1;
    private boolean isFirstTutorial = true;
    private AppCompatImageButton btnClose;
    /**
     * Starts at 1 and grows on each onPageSelected, counting back and forward moves alike;
     * closeTutorial reports it as a string.
     */
    private int mTotalPagesSwipe = 1;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_intro);
        indicator = (IconPageIndicator) findViewById(R.id.help_pager_indicator);
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(view -> closeTutorial());

        dummyPager = new ViewPager(NewIntroActivity.this);
        dummyPager.setAdapter(new MockPagerAdapter());
        dummyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled ( int i, float v, int i1 )
            {
            }

            @Override public void onPageSelected ( int position )
            {
                mTotalPagesSwipe++;
                // On the login page the terms text hides and, in the first tutorial, the close
                // button appears; other pages reverse both only in the first tutorial, because a
                // later tutorial keeps close visible and terms invisible from onCreate.
                if(position == loginPanelPage)
                {
                    termsAndConditions.setVisibility(View.INVISIBLE);
                    if(isFirstTutorial) btnClose.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(isFirstTutorial) termsAndConditions.setVisibility(View.VISIBLE);
                    if(isFirstTutorial) btnClose.setVisibility(View.GONE);
                }
            }

            @Override public void onPageScrollStateChanged ( int i )
            {
            }
        });
        indicator.setViewPager(dummyPager);

        // Without extras isFirstTutorial stays true.
        Bundle tutorialExtras = getIntent().getExtras();
        if ( tutorialExtras != null )
        {
            isFirstTutorial = tutorialExtras.getBoolean(IS_FIRST_TUTORIAL);
            //If we are not on the first tutorial the close button should appear
            if(!isFirstTutorial)
                btnClose.setVisibility(View.VISIBLE);
        }
        // Looked up after the page listener is registered; the fragment commit below runs
        // asynchronously, so the first nextPage happens only after onCreate returns and this field
        // is set.
        termsAndConditions = findViewById(R.id.terms_and_conditions);
        //Terms link is only active on the first tutorial
        if(isFirstTutorial)
            termsAndConditions.setOnClickListener(v -> openTermsAndConditions());
        else
            findViewById(R.id.terms_and_conditions).setVisibility(View.INVISIBLE);

        getSupportFragmentManager().beginTransaction().replace(R.id.tutorial_info, TutorialFragment.newInstance(this, isFirstTutorial)).commit();
    }

    /**
     * Because super is skipped, neither fragment state nor view state reaches outState, so a
     * recreated activity starts over in onCreate with a fresh TutorialFragment.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState ( Bundle outState )
    {
        // Do nothing - prevent the super call, which adds the saved fragments
    }

    // --- Self-managed EventBus registration
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * The onEvent handlers run only while the activity is started; events posted while it is
     * stopped are not delivered here.
     */
    @Override
    protected void onStart ()
    {
        super.onStart();
        mEventBus.register(this);
    }

    @Override
    protected void onStop ()
    {
        super.onStop();
        mEventBus.unregister(this);
    }
    // ---

    @Override public void nextPage ()
    {
        // Pre-increment so currentPage holds the new index; the first call moves -1 to 0.
        dummyPager.setCurrentItem(++currentPage);
    }

    @Override public void prevPage ()
    {
        dummyPager.setCurrentItem(--currentPage);
    }

    @Override public void openTermsAndConditions ()
    {
        Intent i = new Intent(NewIntroActivity.this, WebViewActivity.class);
        i.putExtra("bundle_data_title", getString(R.string.nav_menu_label_terms));
        i.putExtra("bundle_data_url", Globals.TERMS_URL);
        i.putExtra("bundle_data_show_back", true);
        startActivity(i);
    }

    @Override public void openPrivacyPolicy ()
    {
        Intent i = new Intent(NewIntroActivity.this, WebViewActivity.class);
        i.putExtra("bundle_data_title", getString(R.string.nav_menu_label_privacy_policy));
        i.putExtra("bundle_data_url", Globals.PRIVACY_POLICY_URL);
        i.putExtra("bundle_data_show_back", true);
        startActivity(i);
    }

    @Override public void openLogin ()
    {
        navigateToFragment(LoginSelectionFragment.newInstance(), true);
    }

    public void navigateToFragment ( Fragment f, boolean isAddToBackStack )
    {
        // Default container new_intro_shell with the horizontal slide animations.
        navigateToFragment(f, isAddToBackStack, R.id.new_intro_shell, false);
    }

    public void navigateToFragment ( Fragment f, boolean isAddToBackStack, Integer containerId, boolean isModalAnimation )
    {
        // A null fragment is ignored. containerId is unboxed, so callers must pass a non-null id;
        // onEvent checks parentViewId first.
        if(f == null)
            return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String className = f.getClass().getName();

        if (!isModalAnimation)
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            ft.setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down, R.anim.bottom_slide_up, R.anim.bottom_slide_down);

        // With the back stack the fragment is added over the current content, so popping reveals
        // it again; otherwise the container is replaced. The class name serves as both the tag and
        // the back-stack name.
        if (isAddToBackStack)
            ft.add(containerId, f, className);
        else
            ft.replace(containerId, f, className);


        if(isAddToBackStack)
            ft.addToBackStack(className);

        ft.commit();
    }

    /**
     * Shared by the close button and a successful login. The first tutorial launches MainActivity
     * with FLAG_ACTIVITY_CLEAR_TOP before finishing; a later one just finishes.
     */
    private void closeTutorial()
    {
        LocalyticsEvent.eventRegistrationCompleted(String.valueOf((mTotalPagesSwipe)));
        if ( isFirstTutorial )
        {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        }
        finish();
    }

    public void onEvent ( LoginCompleteEvent e )
    {
        // Failed logins are ignored, leaving the user in the tutorial.
        if(e.isSuccess())
        {
            closeTutorial();
        }
    }

    public void onEvent ( NavigateToFragmentEvent e )
    {
        Log.d(Globals.TAG, "Navigation event received: " + e);

        // A non-null parentViewId selects the full overload; otherwise the default container and
        // slide animation apply.
        if ( e.parentViewId != null )
            navigateToFragment(e.fragment, e.isAddToBackStack, e.parentViewId, e.isModalAnimation);
        else
            navigateToFragment(e.fragment, e.isAddToBackStack);
    }
}
