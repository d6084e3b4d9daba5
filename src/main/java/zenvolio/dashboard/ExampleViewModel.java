/*
 * getValues returns a new LiveData each call, filled with 9999 through postValue, so observers
 * receive the value after a main-thread dispatch.
 */
package zenvolio.dashboard;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import pt.galp.android.zenvolio.di.BaseViewModel;

public class ExampleViewModel extends BaseViewModel {

    public LiveData<Integer> getValues(){
        MutableLiveData<Integer> values = new MutableLiveData<>();
        values.postValue(9999);
        return values;
    }

}
