/*
 * Dagger members injector for CardsMainFragment. It holds a provider of CardSingleton, and
 * injectMembers asks the provider for an instance and writes it directly into the fragment's
 * package-visible cardSingleton field. The static injectCardSingleton lets callers inject a given
 * instance without a provider.
 */
package pt.galp.android.zenvolio.cards;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsMainFragment_MembersInjector implements MembersInjector<CardsMainFragment> {
  private final Provider<CardSingleton> cardSingletonProvider;

  public CardsMainFragment_MembersInjector(Provider<CardSingleton> cardSingletonProvider) {
    this.cardSingletonProvider = cardSingletonProvider;
  }

  public static MembersInjector<CardsMainFragment> create(
      Provider<CardSingleton> cardSingletonProvider) {
    return new CardsMainFragment_MembersInjector(cardSingletonProvider);
  }

  @Override
  public void injectMembers(CardsMainFragment instance) {
    injectCardSingleton(instance, cardSingletonProvider.get());
  }

  public static void injectCardSingleton(CardsMainFragment instance, CardSingleton cardSingleton) {
    instance.cardSingleton = cardSingleton;
  }
}
