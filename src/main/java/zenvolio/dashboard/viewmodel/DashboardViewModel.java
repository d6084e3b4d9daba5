package zenvolio.dashboard.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.localytics.android.InboxCampaign;

import zenvolio.dashboard.DashboardClient;

import io.realm.Realm;
import io.realm.RealmResults;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.di.BaseViewModel;
import pt.galp.android.zenvolio.localytics.inbox.helper.InboxHelper;
import pt.galp.android.zenvolio.models.DashboardData;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Data of the home dashboard. The two observable fields drive the unread inbox badge of
 * fragment_dashboard_new.
 */
public class DashboardViewModel extends BaseViewModel {

    /**
     * True when a logged user has unread inbox messages.
     */
    public ObservableBoolean showNotifications = new ObservableBoolean();

    /**
     * Number of unread inbox messages.
     */
    public ObservableField<Integer> totalNotifications = new ObservableField<>();

    /**
     * Counts the unread inbox campaigns, updates the badge fields and delivers the count. Each call
     * returns a new LiveData, which gets its value once the inbox has been refreshed.
     */
    public LiveData<Integer> getTotalInboxNotifications() {
        MutableLiveData<Integer> total = new MutableLiveData<>();
        InboxHelper.getInboxCampaigns(campaigns -> {
            int unreadNotifications = 0;
            for (InboxCampaign inboxCampaign : campaigns) {
                if (!inboxCampaign.isRead())
                    unreadNotifications++;
            }
            totalNotifications.set(unreadNotifications);
            // The badge is hidden when nothing is unread or no user is logged in.
            showNotifications.set(unreadNotifications != 0 && UserUtils.getLoggedUser() != null);
            total.postValue(unreadNotifications);
        });
        return total;
    }

    /**
     * Requests the dashboard for the given coordinates; (0, 0) means "no location" and sends the
     * request without them. Each call returns a new LiveData. On an error while offline it gets
     * the dashboard cached in Realm for the logged user, if there is one; on any other error it
     * gets no value.
     */
    public LiveData<DashboardData> fetchDashboardInfo(double latitude, double longitude) {
        MutableLiveData<DashboardData> dashboardData = new MutableLiveData<>();

        Observable<BaseModel<DashboardData>> dashboardResponseObservable;
        if (latitude == 0 && longitude == 0) {
            dashboardResponseObservable = DashboardClient.getInstance().getDashboardInfo("cover", Utils.getTimezoneDifferenceFromUtc());
        } else {
            dashboardResponseObservable = DashboardClient.getInstance().getDashboardInfo(latitude, longitude, "cover", Utils.getTimezoneDifferenceFromUtc());
        }

        dashboardResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseModel<DashboardData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (!Utils.isNetworkAvailable(GalpApplication.getInstance())) {
                    int userId = UserUtils.getLoggedUser() != null ? UserUtils.getLoggedUser().getId() : 0;
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<DashboardData> results = realm.where(DashboardData.class)
                            .equalTo("userId", userId).findAll();
                    if (results != null && results.size() > 0) {
                        // A detached copy, since the instance is closed below.
                        dashboardData.postValue(realm.copyFromRealm(results).get(0));
                    }
                    realm.close();
                }
            }

            @Override
            public void onNext(BaseModel<DashboardData> response) {
                Utils.setFastCard(GalpApplication.getInstance(), response.getData().getFastCard());
                dashboardData.postValue(response.getData());
            }
        });
        return dashboardData;
    }
}
