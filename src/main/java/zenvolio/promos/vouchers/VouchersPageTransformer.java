package zenvolio.promos.vouchers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * VouchersPageTransformer class will transform a promo voucher page
 */
public class VouchersPageTransformer implements ViewPager.PageTransformer {

    /**
     * Defines VouchersPageTransformer SOCIAL_MIN_SCALE
     */
    private static final float SOCIAL_MIN_SCALE = 0.80f;

    /**
     * Defines VouchersPageTransformer MIN_SCALE
     */
    private static final float MIN_SCALE = 0.85f;
    /**
     * Defines VouchersPageTransformer SWIPE_VELOCITY_FACTOR
     */
    private static final float SWIPE_VELOCITY_FACTOR = 1.15f;

    private boolean isSocialVoucher = false;
    private float numOfVouchers = 1;

    /**
     * VouchersPageTransformer class constructor. Used to set the isSocialVoucher and numOfVouchers class attributes.
     *
     * @param isSocialVoucher false if its a generic voucher, true if its a social voucher
     * @param numOfVouchers   the nuber of vouchers to animate
     */
    public VouchersPageTransformer(boolean isSocialVoucher, float numOfVouchers) {
        this.isSocialVoucher = isSocialVoucher;
        this.numOfVouchers = numOfVouchers;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageHeight = page.getHeight();
        float margin = 0;
        // With fewer than one voucher the margin is zero, which also keeps the division below from
        // dividing by zero.
        if (numOfVouchers < 1) {
            margin = 0;
        } else {
            // For example, a 1000 px page with 4 vouchers gets a margin of 1000 * 0.01 / 4 = 2.5
            // px.
            margin = ((float) pageHeight * 0.01f) / numOfVouchers;
        }

        // For example, a page height of 1000 at position 1 gives (1000 - 850) * 1 / 4 = 37.5 px.
        float verticalOffset = ((float) pageHeight - (float) pageHeight * 0.85f) * position / 4;

        if (position >= 0) {
            page.setTranslationY(-pageHeight * position - verticalOffset + margin);
        } else if (position < 0) {
            // Pages on the left move 1.15 times faster. The parent must be a VouchersViewPager,
            // and the pager is sent back to item 0.
            page.setTranslationY(-pageHeight * position * SWIPE_VELOCITY_FACTOR + verticalOffset + margin);
            VouchersViewPager viewpager = (VouchersViewPager) page.getParent();
            viewpager.setCurrentItem(0, true);
        }

        if (!isSocialVoucher) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            page.setScaleX(SOCIAL_MIN_SCALE);
            page.setScaleY(SOCIAL_MIN_SCALE);
        }
    }
}
