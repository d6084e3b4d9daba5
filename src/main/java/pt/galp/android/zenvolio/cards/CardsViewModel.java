/*
 * Wraps the card REST calls so the fragment can observe each result as LiveData. Each public
 * method creates a fresh MutableLiveData and starts the Retrofit request on the io scheduler, with
 * callbacks on the main thread. It returns the LiveData at once, before any value arrives, and
 * later posts the response or null on error. The favourite and delete calls post a response only
 * when its data is non-null. The private builders fill those request bodies with the session
 * token, bundle name, platform and version values. Nothing is cached, so each call issues a new
 * request and yields a new LiveData.
 */
package pt.galp.android.zenvolio.cards;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.di.BaseViewModel;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.DeleteCards;
import pt.galp.android.zenvolio.models.Favourite;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardsViewModel extends BaseViewModel {

    public CardsViewModel() {
    }

    /**
     * The time offset query comes from Utils.getTimezoneDifferenceFromUtc. Unlike the write calls,
     * this method posts any response model, even one with null data, and the fragment treats that
     * case like an error.
     */
    public LiveData<BaseModel<ArrayList<Cards>>> fetchCards() {
        final MutableLiveData<BaseModel<ArrayList<Cards>>> mLiveDataResponse = new MutableLiveData<>();

        CardsWebClient.getInstance()
                .getCardsList(Utils.getTimezoneDifferenceFromUtc())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<ArrayList<Cards>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and turned into a null value so that observers can
                        // show a failure.
                        XLog.e(e);
                        mLiveDataResponse.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<ArrayList<Cards>> model) {
                        mLiveDataResponse.postValue(model);
                    }
                });

        return mLiveDataResponse;
    }

    /**
     * The body carries the card's current favourite flag, which is false here because the fragment
     * only adds cards that are not yet favourite. The flag on the card object is not changed in
     * this method.
     */
    public LiveData<BaseModel<Favourite>> addFavourite(Cards card) {

        final MutableLiveData<BaseModel<Favourite>> baseModel = new MutableLiveData<>();

        CardsWebClient.getInstance()
                .addFavourite(favoriteCard(card))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Favourite>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                        baseModel.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<Favourite> model) {
                        // A response with null data is dropped, so the LiveData never gets a value
                        // and the observer is not called.
                        if (model.getData() != null) {
                            baseModel.postValue(model);
                        }
                    }
                });

        return baseModel;
    }

    /**
     * Same flow as addFavourite, sent to the DELETE favourite endpoint; the body's flag is the
     * card's state before removal.
     */
    public LiveData<BaseModel<Favourite>> removeFavourite(Cards card) {

        final MutableLiveData<BaseModel<Favourite>> baseModel = new MutableLiveData<>();

        CardsWebClient.getInstance()
                .removeFavourite(favoriteCard(card))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Favourite>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                        baseModel.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<Favourite> model) {
                        if (model.getData() != null) {
                            baseModel.postValue(model);
                        }
                    }
                });

        return baseModel;
    }

    /**
     * Sends the card number with the common session fields; the same null-data rule as the
     * favourite calls applies.
     */
    public LiveData<BaseModel<DeleteCards>> deleteCard(String cardNumber) {

        final MutableLiveData<BaseModel<DeleteCards>> baseModel = new MutableLiveData<>();

        CardsWebClient.getInstance()
                .removeCard(cardDeleted(cardNumber))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<DeleteCards>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                        baseModel.postValue(null);
                    }

                    @Override
                    public void onNext(BaseModel<DeleteCards> model) {
                        if (model.getData() != null) {
                            baseModel.postValue(model);
                        }
                    }
                });

        return baseModel;
    }

    /**
     * Fills the common request fields (session token, bundle name, platform, version name and
     * version code) plus the card number.
     */
    private DeleteCards cardDeleted(String cardNumber) {

        DeleteCards cards = new DeleteCards();

        cards.setToken(UserUtils.getSessionToken());
        cards.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        cards.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        cards.setVersion(String.valueOf(Globals.VERSION_NAME));
        cards.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        cards.setCardNumber(cardNumber);

        return cards;
    }

    private Favourite favoriteCard(Cards card) {

        Favourite favourite = new Favourite();

        favourite.setToken(UserUtils.getSessionToken());
        favourite.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        favourite.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        favourite.setVersion(String.valueOf(Globals.VERSION_NAME));
        favourite.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        // Read before the fragment flips the flag, since that happens only in the observer after
        // the reply.
        favourite.setFavorite(card.isFavorite());
        favourite.setCardNumber(card.getCardNumber());

        return favourite;
    }
}
