package pt.galp.android.zenvolio.cards;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.adapter.CardsAdapter;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** Job 37, the replace case: a card held by another account is added after the user agrees to replace it. */
@RunWith(AppTestRunner.class)
public class CardsAddStatusFragmentTest {

    private static final String BRUNOS_CARD = "7000300000000033";

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardOfAnotherAccountIsAddedAfterAgreeingToReplaceIt() {
        MainActivity main = openScanCardTile();

        ((EditText) main.findViewById(R.id.et_card_number)).setText(BRUNOS_CARD);
        main.findViewById(R.id.btn_add_card).performClick();
        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Do you want to associate it with your account instead?"), 10000));
        clickStatusButton(main, "Replace card");

        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Card added"), 10000));
        clickStatusButton(main, "See my cards");
        assertTrue(host.waitUntil(() -> cardNumbers(main).contains(BRUNOS_CARD), 10000));
    }

    /** From the launcher with Ana's session to the menu's card scan tile. */
    private MainActivity openScanCardTile() {
        Utils.saveFirstTimeApplication(context, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"has_complete\":true}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((View) main.findViewById(R.id.menu_menu_img).getParent()).performClick();
        assertTrue(host.waitUntil(() -> find(main.getWindow().getDecorView(), v -> v instanceof GridView) != null, 10000));

        GridView grid = (GridView) find(main.getWindow().getDecorView(), v -> v instanceof GridView);
        View tile = find(grid, v -> v instanceof TextView && "Scan card".equals(((TextView) v).getText().toString()));
        while (tile.getParent() != grid) {
            tile = (View) tile.getParent();
        }
        int position = grid.indexOfChild(tile) + grid.getFirstVisiblePosition();
        grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.et_card_number) != null, 10000));
        return main;
    }

    private static List<String> cardNumbers(MainActivity main) {
        List<String> numbers = new ArrayList<>();
        LoopingViewPager pager = main.findViewById(R.id.vp_card_list);
        if (pager != null && pager.getAdapter() != null) {
            CardsAdapter adapter = (CardsAdapter) pager.getAdapter();
            for (int i = 0; i < adapter.getListCount(); i++) {
                numbers.add(adapter.getItem(i).getCardNumber());
            }
        }
        return numbers;
    }

    /** The texts of the status screen on top, none when there is none. */
    private static List<String> statusTexts(MainActivity main) {
        Fragment status = main.getSupportFragmentManager().findFragmentByTag(CardsAddStatusFragment.class.getName());
        return status != null && status.getView() != null ? Host.visibleTexts(status.getView()) : new ArrayList<>();
    }

    private static void clickStatusButton(MainActivity main, String label) {
        View status = main.getSupportFragmentManager().findFragmentByTag(CardsAddStatusFragment.class.getName()).getView();
        View button = find(status, v -> v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString()));
        assertNotNull(label, button);
        button.performClick();
    }

    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
