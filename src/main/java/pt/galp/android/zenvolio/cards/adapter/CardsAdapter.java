/*
 * Supplies the pages of a looping card pager, using one of two layouts chosen by card type. A
 * CARD_TYPE_DIGIT card gets an add-card page whose scan button calls digitalCard(). Every other
 * card gets a card page that shows favourite controls, a barcode and a logo. inflateView keeps the
 * binding it creates in a field, and bindView writes through that field rather than the view it is
 * given. Each page must therefore be bound right after it is inflated. Clicks from the card layout
 * reach this adapter as OnItemClickListener and are forwarded to the CardItemListener.
 */
package pt.galp.android.zenvolio.cards.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.OnItemClickListener;
import pt.galp.android.zenvolio.databinding.CardsListItemAddBinding;
import pt.galp.android.zenvolio.databinding.CardsListItemBinding;
import pt.galp.android.zenvolio.models.CardType;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.Logo;
import pt.galp.android.zenvolio.utils.BarcodeUtils;
import pt.galp.android.zenvolio.utils.VouchersBarcodeCache;

public class CardsAdapter extends LoopingPagerAdapter<Cards> implements OnItemClickListener {

    /**
     * Only the scan button callback checks this for null. The three forwarding methods need it set
     * through setOnFavouriteClickListener before any card page is clicked.
     */
    private CardItemListener cardItemListener;

    /**
     * Binding from the most recent default-type inflation, which bindView then fills.
     */
    private CardsListItemBinding cardItemBinding;

    /**
     * Binding from the most recent add-card inflation, whose scan button bindView wires.
     */
    private CardsListItemAddBinding cardsListItemAddBinding;

    public CardsAdapter(Context context, ArrayList<Cards> items, boolean isInfiniteLoop) {
        super(context, items, isInfiniteLoop);
    }

    public void setOnFavouriteClickListener(CardItemListener cardItemListener) {
        this.cardItemListener = cardItemListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page object is its view, matching isViewFromObject, so removing the view is all the
        // cleanup needed.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    protected View inflateView(int viewType, final ViewGroup viewGroup, int listPosition) {
        // viewType is used as an index into CardType.values(), so each getItemViewType() value
        // must equal its CardType ordinal. An out-of-range value throws.
        switch (CardType.values()[viewType]) {
            case CARD_TYPE_DIGIT:
                cardsListItemAddBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.cards_list_item_add, viewGroup, false);
                return cardsListItemAddBinding.getRoot();
            default:
                cardItemBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.cards_list_item, viewGroup, false);
                return cardItemBinding.getRoot();
        }
    }

    @Override
    public Cards getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void bindView(View view, int listPosition, int viewType) {

        // The card comes from the adapter's own list by list position, not from the view.
        final Cards card = itemList.get(listPosition);

        // Only CARD_TYPE_DIGIT cards take the add-card branch here.
        if (card.getCardType() == CardType.CARD_TYPE_DIGIT) {

            cardsListItemAddBinding.scanCardButton.setOnClickListener(v -> {
               if (cardItemListener != null)
                   cardItemListener.digitalCard();
            });

        } else {

            // Favourite controls only make sense when there is more than one card
            if (itemList.size() == 1) {
                cardItemBinding.ivFavoriteCard.setVisibility(View.GONE);
                cardItemBinding.ivFavoriteHeart.setVisibility(View.GONE);
            } else {
                cardItemBinding.ivFavoriteCard.setVisibility(View.VISIBLE);
                cardItemBinding.ivFavoriteHeart.setVisibility(View.VISIBLE);
            }

            // The adapter binds itself as the listener, so layout clicks go through
            // onFavouriteClicked, onContactClick and onOptionsCard to cardItemListener.
            cardItemBinding.setListener(this);
            cardItemBinding.setCard(card);

            createBitmapBarcode(card, cardItemBinding.ivBarcodeCard);
            setupImageView(cardItemBinding.ivLogoCard, card.getLogo(), view);
        }
    }

    @Override
    protected int getItemViewType(int listPosition) {
        // A card with a null type gets the default layout.
        if (this.itemList.get(listPosition).getCardType() != null && itemList.get(listPosition).getCardType() == (CardType.CARD_TYPE_DIGIT))
            return CardType.CARD_TYPE_DIGIT.getItemViewType();
        return CardType.CARD_TYPE_DEFAULT.getItemViewType();
    }

    private void setupImageView(AppCompatImageView ivLogoCard, Logo logo, View viewOut) {
        // A new time-based signature on each call gives Glide a new cache key, so the logo is
        // fetched again instead of reused. A failed or null load falls back to the placeholder.
        if (logo != null && logo.getImage() != null) {
            Glide.with(viewOut.getContext()).load(logo.getImage())
                    .fallback(R.drawable.picture_placeholder)
                    .placeholder(R.drawable.picture_placeholder)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(ivLogoCard);
        } else {
            // With no logo or no image, the placeholder is shown scaled with fitCenter.
            Glide.with(viewOut.getContext()).load(R.drawable.picture_placeholder).fitCenter().into(ivLogoCard);
        }
    }

    private void createBitmapBarcode(final Cards item, final AppCompatImageView imageView) {
        // Inactive cards and cards without a barcode leave the image view as inflated.
        if (item.isActive() && item.getBarcode() != null) {
            // Posting runs the lookup once the view is laid out, so the getHeight() used for
            // generation is the view's real height.
            imageView.post(() -> {
                // The cache is keyed by barcode text, so cards with equal barcodes share one
                // bitmap.
                final Bitmap cachedBarcode = (Bitmap) VouchersBarcodeCache.getInstance().getLru().get(item.getBarcode());
                if (cachedBarcode != null) {
                    imageView.setImageBitmap(cachedBarcode);
                } else {
                    imageView.post(() -> BarcodeUtils.generateBarCode(item.getBarcode(), BarcodeFormat.CODE_128, imageView.getHeight(), 1, new BarcodeUtils.OnBarcodeGeneratedListener() {
                        @Override
                        public void onBarcodeGenerated(Bitmap bitmap) {
                            // A null bitmap is not cached and leaves the view empty, so the next
                            // bind tries to generate again.
                            if (bitmap != null) {
                                VouchersBarcodeCache.getInstance().getLru().put(item.getBarcode(), bitmap);
                                imageView.setImageBitmap(bitmap);
                                // The fade-in plays only for a newly generated barcode; cached
                                // bitmaps are set without animation.
                                YoYo.with(Techniques.FadeIn).duration(700).playOn(imageView);
                            }
                        }
                    }));
                }
            });
        }
    }

    @Override
    public void onFavouriteClicked(Cards items) {
        cardItemListener.onFavouriteClicked(items);
    }

    @Override
    public void onContactClick(String contact) {
        cardItemListener.onContactClick(contact);
    }

    @Override
    public void onOptionsCard(Cards items) {
        cardItemListener.onOptionsCard(items);
    }

    /**
     * Returns the index of the last card whose id equals id. For ids [a, b, a] and id "a", the
     * result is 2. When nothing matches, including a null id, it returns 0, which looks the same
     * as a match at index 0.
     */
    public int getCardById(String id) {
        int favoritePosition = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getId() != null)
                if (itemList.get(i).getId().equals(id)) {
                    favoritePosition = i;
                }
        }
        return favoritePosition;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    /**
     * Implemented by the host screen. digitalCard is fired by the add-card scan button, and the
     * other methods come from card-page clicks.
     */
    public interface CardItemListener {
        void onFavouriteClicked(Cards item);

        void onContactClick(String phone);

        void onOptionsCard(Cards item);

        void digitalCard();
    }
}
