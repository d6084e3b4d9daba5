/*
 * Wraps AppModule.providesCardSingleton as a Dagger Factory, so that get(), provideInstance and
 * proxyProvidesCardSingleton all end in the same module call.
 */
package pt.galp.android.zenvolio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pt.galp.android.zenvolio.cards.CardSingleton;

public final class AppModule_ProvidesCardSingletonFactory 
    implements Factory<CardSingleton> {
  private final AppModule module;

  public AppModule_ProvidesCardSingletonFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public CardSingleton get() {  
    return provideInstance(module);
  }

  /**
   * Nothing is cached here, so each call goes back to the module method.
   */
  public static CardSingleton provideInstance(AppModule module) {  
    return proxyProvidesCardSingleton(module);
  }

  public static AppModule_ProvidesCardSingletonFactory create(AppModule module) {  
    return new AppModule_ProvidesCardSingletonFactory(module);
  }

  public static CardSingleton 
      proxyProvidesCardSingleton(AppModule instance) {  
    // If the module returns null, this throws NullPointerException with the message below, because
    // the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.providesCardSingleton(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
