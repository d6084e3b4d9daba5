/*
 * Loads pages of burned-coupon transactions and the discount-type summary for the current session.
 * Each request runs on an IO thread and delivers its result on the main thread. Every fetch
 * creates and returns its own LiveData, which later receives either the response or null when the
 * request fails. Coupon dates in a transactions page are rewritten in place into a day,
 * capitalised month and year form before the page is posted. The page comes from the public
 * pageTransaction field, read at call time, so changing it between calls selects a different page.
 */
package pt.galp.android.zenvolio.burnedcoupons.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;

import com.elvishew.xlog.XLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.BurnedCoupon;
import pt.galp.android.zenvolio.models.Transactions;
import pt.galp.android.zenvolio.models.TransactionsResume;
import pt.galp.android.zenvolio.utils.UserUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BurnedCouponsViewModel extends ViewModel {
    /**
     * Number of transactions requested per page.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    public int pageTransaction = 1;
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    public ObservableBoolean totalElements = new ObservableBoolean(false);

    /**
     * itemId 0 selects the unfiltered request; any other value is sent as item_id to narrow the
     * results. Calling this again does not cancel an earlier request, and each call has its own
     * LiveData.
     */
    public LiveData<BaseModel<Transactions>> fetchTransactions(int itemId) {
        final MutableLiveData<BaseModel<Transactions>> mLiveDataResponse = new MutableLiveData<>();
        Observable<BaseModel<Transactions>> observable = null;
        if (itemId == 0) {
            observable = TransactionsWebClient.getInstance().getTransactions(pageTransaction, DEFAULT_PAGE_SIZE, UserUtils.getSessionAuthorizationToken());
        } else {
            observable = TransactionsWebClient.getInstance().getTransactions(itemId, pageTransaction, DEFAULT_PAGE_SIZE, UserUtils.getSessionAuthorizationToken());
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Transactions>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                        // A failed request is signalled by posting null rather than by an
                        // exception.
                        mLiveDataResponse.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<Transactions> transactionsResponse) {
                        // Dates arrive as dd/MM/yyyy text and are replaced on each coupon object
                        // before the whole response is posted, so observers only ever see the
                        // reformatted form.
                        for (BurnedCoupon coupon : transactionsResponse.getData().getBurntCoupons()) {
                            final String mDate = coupon.getDate();

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = null;
                            try {
                                date = sdf.parse(mDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The pt-PT locale decides the month abbreviation and its letter case.
                            Locale  locale = new Locale("pt", "PT");
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", locale);

                            String answer = formatter.format(date);

                            // Capitalize the first letter of the month name
                            String day = answer.substring(0, answer.indexOf(' ')) + " ";
                            // For example, if the formatter gives 05 mar 2020, day becomes "05 "
                            // and restOfStuff becomes "mar 2020". Upper-casing its first letter
                            // then yields 05 Mar 2020.
                            String restOfStuff = answer.substring(answer.indexOf(' ') + 1);

                            StringBuilder builder = new StringBuilder();
                            builder.append(restOfStuff.toUpperCase().charAt(0));
                            builder.append(restOfStuff.substring(1));

                            answer = day + builder.toString();

                            coupon.setDate(answer);
                        }
                        // This runs on the main thread because of observeOn, and postValue hands
                        // the page to observers on a later main-loop pass.
                        mLiveDataResponse.postValue(transactionsResponse);
                    }
                });

        return mLiveDataResponse;
    }

    /**
     * Each call issues a new summary request. A failure is logged as the exception, its message
     * and its localized message, and then null is posted.
     */
    public LiveData<BaseModel<TransactionsResume>> fetchDiscountTypes() {
        final MutableLiveData<BaseModel<TransactionsResume>> mLiveDataResponse = new MutableLiveData<>();

        TransactionsWebClient.getInstance().getTransactionsResume(UserUtils.getSessionAuthorizationToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<TransactionsResume>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                        XLog.e(e.getMessage());
                        XLog.e(e.getLocalizedMessage());
                        mLiveDataResponse.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<TransactionsResume> transactionsResumeResponse) {
                        mLiveDataResponse.postValue(transactionsResumeResponse);
                    }
                });
        return mLiveDataResponse;
    }
}
