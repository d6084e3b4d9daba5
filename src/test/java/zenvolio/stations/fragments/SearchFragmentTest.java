/*
 * Robolectric UI tests of text search on the stations tab. Each test goes through openSearch,
 * which opens the tab, waits until the tab's list shows three rows, taps the search action and
 * waits for the text field. The test then types into the field and reads the result list through
 * names, which collects the name text of each visible row. One test taps the single match and
 * checks that the detail screen opens with that station's title. The other checks that unmatched
 * text lists nothing and that closing the search restores the tab's full list.
 */
package zenvolio.stations.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.Utils;

/** Searching the stations of the stations tab by text. */
@RunWith(AppTestRunner.class)
public class SearchFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Saves the first-time flag as false before each test, so every run starts with the same
        // stored value.
        Utils.saveFirstTimeApplication(context, false);
    }

    /** From the launcher to the stations tab, its stations listed, then the search. */
    private Activity openSearch() {
        Activity main = host.openStationsTab();
        // The count is of rows on screen, not of the adapter's items (12, as the last test shows),
        // so three means the list has been laid out.
        assertTrue(host.waitUntil(() -> names(main, R.id.fragment_search_list_ui_list).size() == 3, 30000));
        main.findViewById(R.id.stations_action_search).performClick();
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.autocomplete_stations) != null, 30000));
        return main;
    }

    /** The station names in the rows on screen of a list. */
    private static List<String> names(Activity main, int listId) {
        ListView list = (ListView) main.findViewById(listId);
        List<String> names = new ArrayList<>();
        // A missing list gives an empty result instead of an exception, so waitUntil keeps polling
        // until the list appears.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.station_search_list_station_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void typingPartOfAnAddressListsThatStationAndTappingItOpensItsDetails() {
        Activity main = openSearch();
        ((EditText) main.findViewById(R.id.autocomplete_stations)).setText("Ceuta");
        // The expected list has exactly one name, so a second station matching "Ceuta" would fail
        // this wait.
        assertTrue(host.waitUntil(() -> names(main, R.id.stations_search_list).equals(
                Collections.singletonList("Posto Alcântara")), 30000));

        ListView results = (ListView) main.findViewById(R.id.stations_search_list);
        // Clicks the row at position 0 with id 0, the only row the wait above allowed.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> host.describe().contains("StationDetailFragment"), 30000));
        assertEquals("Posto Alcântara", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void textMatchingNoStationListsNoneAndClosingTheSearchLeavesTheTabsListWhole() {
        Activity main = openSearch();
        ((EditText) main.findViewById(R.id.autocomplete_stations)).setText("Faro");
        assertTrue(host.waitUntil(() -> names(main, R.id.stations_search_list).isEmpty(), 30000));

        main.findViewById(R.id.close_search).performClick();
        // Waits until the result list is gone from the view tree before reading the tab's list
        // again.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.stations_search_list) == null, 30000));
        ListView list = (ListView) main.findViewById(R.id.fragment_search_list_ui_list);
        // Counts the adapter's items rather than the rows on screen, so the check covers all 12
        // stations and not only the three visible.
        assertEquals(12, list.getAdapter().getCount());
    }
}
