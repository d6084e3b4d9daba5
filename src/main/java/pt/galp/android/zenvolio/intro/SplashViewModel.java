/*
 * getValue builds a new LiveData on each call and posts 9999 to it, so observers receive the value
 * on the main thread.
 */
package pt.galp.android.zenvolio.intro;

import android.arch.lifecycle.MutableLiveData;

import pt.galp.android.zenvolio.di.BaseViewModel;

public class SplashViewModel extends BaseViewModel {

    public MutableLiveData<Integer> getValue() {
        MutableLiveData<Integer> data = new MutableLiveData<>();
        data.postValue(9999);

        return data;
    }
}
