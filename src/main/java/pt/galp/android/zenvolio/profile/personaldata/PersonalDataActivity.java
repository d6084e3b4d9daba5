package pt.galp.android.zenvolio.profile.personaldata;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import zenvolio.BaseActivity;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.UpdateToolbarEvent;
import pt.galp.android.zenvolio.models.events.LogoutEvent;
import pt.galp.android.zenvolio.utils.UserUtils;

/**
 * Shows the personal data screen on its own, opened from the settings list. The fragments post
 * their navigation and toolbar changes on the event bus, so this activity handles those events the
 * way MainActivity does.
 */
public class PersonalDataActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_activity_content, PersonalDataFragment.newInstance(),
                            PersonalDataFragment.class.getName())
                    .commit();
        }
        // Back from the edit screen, the personal data screen puts its own title back.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ((GalpBaseFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.base_activity_content)).onSetupToolbar();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like the back button: it closes the edit screen first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An expired session drops the stored user, so later isLoggedIn() checks fail.
     */
    @Override
    public void onSessionTokenExpired() {
        UserUtils.removeUserFromPreferences();
    }

    /**
     * EventBus finds these handlers by the onEvent name and the event type. Screens added to the
     * back stack go on top of the current one, in the given container or the content area.
     */
    public void onEvent(NavigateToFragmentEvent event) {
        String tag = event.fragment.getClass().getName();
        int containerId = event.parentViewId != null ? event.parentViewId : R.id.base_activity_content;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (event.isAddToBackStack) {
            transaction.add(containerId, event.fragment, tag);
            transaction.addToBackStack(tag);
        } else {
            transaction.replace(containerId, event.fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void onEvent(UpdateToolbarEvent event) {
        setTitle(event.title);
    }

    /**
     * After a logout there is no personal data left to show.
     */
    public void onEvent(LogoutEvent event) {
        finish();
    }
}
