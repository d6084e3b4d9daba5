/*
 * Narrows a SearchAdapter to the stations whose name contains the query, ignoring case and
 * surrounding spaces. Under the Filter contract, performFiltering builds the result list on a
 * worker thread, and publishResults then replaces the adapter's contents on the UI thread.
 */
package pt.galp.android.zenvolio.stations.search.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.models.Station;

public class SearchFilter extends Filter {

    private SearchAdapter searchAdapter;
    private List<Station> originalList;
    private List<Station> filteredList;


    public SearchFilter(SearchAdapter searchAdapter, List<Station> originalList) {
        this.searchAdapter = searchAdapter;
        // A copy, so handing results to the adapter cannot empty the list that is searched.
        this.originalList = new ArrayList<>(originalList);
        filteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // The same list object is reused and handed out as the results on every call, so it is
        // cleared first.
        filteredList.clear();
        final FilterResults results = new FilterResults();

        // A null or empty query returns every station from the copy.
        if (charSequence == null || charSequence.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            final String filterPattern = charSequence.toString().toLowerCase().trim();

            for (final Station station : originalList) {
                if (station.getName().toLowerCase().contains(
                        filterPattern)) {
                    filteredList.add(station);
                }
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Clearing and then adding all swaps the adapter's entries for the result list.
        searchAdapter.clear();
        searchAdapter.addAll((List<Station>) filterResults.values);
        searchAdapter.notifyDataSetChanged();
    }
}
