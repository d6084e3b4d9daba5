package pt.galp.android.zenvolio.di;

import android.arch.lifecycle.ViewModel;

/**
 * Common parent of the app's view models, so ViewModelProviders can create and keep them.
 */
public abstract class BaseViewModel extends ViewModel {
}
