/*
 * Callback contract through which FiltersController reports converted filters, an empty result, or
 * an error.
 */
package pt.galp.android.zenvolio.stations.filters.controller;

import java.util.List;

import pt.galp.android.zenvolio.models.Filter;

public interface FiltersControllerInterface {

    void setFiltersData(List<Filter> filtersList);

    void onEmptyFilters();

    void onError();

}
