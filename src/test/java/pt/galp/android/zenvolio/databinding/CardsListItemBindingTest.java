package pt.galp.android.zenvolio.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.OnItemClickListener;
import pt.galp.android.zenvolio.models.Cards;

/** A card row is bound the way CardsAdapter binds it: values after the rebind, clicks to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CardsListItemBindingTest {

    private Cards favouriteClicked;

    @Test
    public void cardRowShowsTheCardAndReportsClicks() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout parent = new FrameLayout(activity);
        CardsListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.cards_list_item, parent, false);
        Cards card = new Gson().fromJson("{\"card_number\":\"7000500000000041\",\"card_name\":\"Fleet card\","
                + "\"active\":true,\"expiration_date\":\"2027-05-31\"}", Cards.class);

        binding.setListener(new OnItemClickListener() {
            @Override public void onContactClick(String emailOfContact) { }
            @Override public void onFavouriteClicked(Cards c) { favouriteClicked = c; }
            @Override public void onOptionsCard(Cards c) { }
        });
        binding.setCard(card);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Fleet card", binding.tvCardName.getText().toString());
        assertEquals("7000500000000041", binding.tvCardBarcodeValue.getText().toString());

        card.setCardName("Family card");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Family card", binding.tvCardName.getText().toString());

        binding.ivFavoriteCard.performClick();
        assertSame(card, favouriteClicked);
    }
}
