/*
 * Dagger members injector for VouchersFragment: create wraps a provider, and injectMembers asks it
 * for a VoucherSingleton and assigns it to the fragment's voucherSingleton field through
 * injectVoucherSingleton.
 */
package zenvolio.promos.vouchers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VouchersFragment_MembersInjector implements MembersInjector<VouchersFragment> {
  private final Provider<VoucherSingleton> voucherSingletonProvider;

  public VouchersFragment_MembersInjector(Provider<VoucherSingleton> voucherSingletonProvider) {
    this.voucherSingletonProvider = voucherSingletonProvider;
  }

  public static MembersInjector<VouchersFragment> create(
      Provider<VoucherSingleton> voucherSingletonProvider) {
    return new VouchersFragment_MembersInjector(voucherSingletonProvider);
  }

  @Override
  public void injectMembers(VouchersFragment instance) {
    injectVoucherSingleton(instance, voucherSingletonProvider.get());
  }

  public static void injectVoucherSingleton(VouchersFragment instance,
      VoucherSingleton voucherSingleton) {
    // Direct field assignment works because the field is package-private and both classes share a
    // package.
    instance.voucherSingleton = voucherSingleton;
  }
}
