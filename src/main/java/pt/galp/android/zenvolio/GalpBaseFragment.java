/*
 * Base for the app's fragments: each subclass states whether it has a toolbar and what its title
 * is, and on every resume the base posts an UpdateToolbarEvent on the default EventBus for the
 * host to apply. It turns options menus on by default but clears any items already in the menu,
 * and it requests fine location permission. It also wraps fragment add, replace and remove
 * transactions, which are skipped when the fragment is not attached to an activity.
 */
package pt.galp.android.zenvolio;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.eventbus.UpdateToolbarEvent;

/**
 * Base fragment for use in this app.
 */

public abstract class GalpBaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hasMenu defaults to true. Setting it here, before the menu is built, makes
        // onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(hasMenu());

        View layout = getView();
        if (layout != null) {
            layout.setClickable(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists from here, so touches stop at this fragment's layout.
        View layout = getView();
        if (layout != null) {
            layout.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment posts its toolbar state again.
        onSetupToolbar();
    }

    //region Permissions

    public void showRequestPermissions() {
        // The result arrives in onRequestPermissionsResult with the request code
        // MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION.
        String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermissions(PERMISSIONS_LOCATION, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }

    //endregion

    //region Bus Events

    public void onSetupToolbar() {
        // With a toolbar, the event carries the title and the home icon, which defaults to the
        // back drawable. Without one, it carries only false.
        if (hasToolbar()) {
            EventBus.getDefault().post(new UpdateToolbarEvent(onGetFragmentTitle(), onGetHomeResourceId()));
        } else {
            EventBus.getDefault().post(new UpdateToolbarEvent(false));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or by other fragments, so subclasses must add their
        // own items after calling super.
        menu.clear();
    }

    //endregion

    //region Callbacks

    protected abstract boolean hasToolbar();

    protected abstract String onGetFragmentTitle();

    protected int onGetHomeResourceId() {
        return R.drawable.ic_action_back;
    }

    protected boolean hasMenu() {
        return true;
    }

    public void replaceFragment(@NonNull int containerId, Fragment fragment) {

        if (getActivity() != null && fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // add stacks the new fragment over what the container already shows and tags it with
            // its class name. switchFragment uses replace instead. Neither adds the change to the
            // back stack.
            transaction.add(containerId, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }

    public void switchFragment(@NonNull int containerId, @NonNull Fragment fragment) {

        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment);
            transaction.commit();
        }
    }

    public void removeCurrentFragment(@NonNull Fragment fragment) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            // After the removal, the menu is rebuilt and a toolbar event is posted, using this
            // fragment's values rather than those of the removed fragment.
            getActivity().invalidateOptionsMenu();
            onSetupToolbar();
        }
    }

    public void onBack() {
        if (getActivity() != null) {
            // Delegates to the activity, so back follows the activity's own back handling.
            getActivity().onBackPressed();
        }
    }

    //endregion
}
