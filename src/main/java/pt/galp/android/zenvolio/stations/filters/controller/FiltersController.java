/*
 * Loads station filter definitions from the filters endpoint, asking for the options and services
 * fields, and turns each FiltersModel into a Filter whose option list mixes range, switch and
 * button options. fetchFilters answers through the FiltersControllerInterface given at
 * construction: setFiltersData with the converted list, onEmptyFilters when the server returns no
 * filters, and onError on an unsuccessful response or a failed call. A non-empty successful
 * response is kept in the instance, so later calls on the same controller convert the cached list
 * again without a network request.
 */
package pt.galp.android.zenvolio.stations.filters.controller;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.ButtonOption;
import pt.galp.android.zenvolio.models.Filter;
import pt.galp.android.zenvolio.models.FiltersModel;
import pt.galp.android.zenvolio.models.OptionModel;
import pt.galp.android.zenvolio.models.RangeOption;
import pt.galp.android.zenvolio.models.ServiceModel;
import pt.galp.android.zenvolio.models.SwitchOption;
import pt.galp.android.zenvolio.stations.filters.FiltersClient;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FiltersController {

    private FiltersControllerInterface mCallback;

    /**
     * Raw server list from the last non-empty successful response. It is null until then, and the
     * cache check below also treats an empty list as missing.
     */
    private List<FiltersModel> mCachedFiltersList = null;

    public FiltersController(FiltersControllerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public void fetchFilters() {
        // On a cache hit, setFiltersData is called synchronously within this call; otherwise it
        // arrives later from the Retrofit callback.
        if (mCachedFiltersList != null && mCachedFiltersList.size() > 0) {
            mCallback.setFiltersData(handleFiltersData(mCachedFiltersList));
        } else {
            FiltersClient.getInstance().getFilters("options,services").enqueue(new Callback<BaseModel<List<FiltersModel>>>() {
                @Override
                public void onResponse(Response<BaseModel<List<FiltersModel>>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        List<FiltersModel> filters = response.body().getData();

                        if (filters != null && !filters.isEmpty()) {
                            mCachedFiltersList = new ArrayList<>();
                            mCachedFiltersList = filters;

                            mCallback.setFiltersData(handleFiltersData(filters));
                        } else
                            mCallback.onEmptyFilters();
                    } else
                        mCallback.onError();
                }

                @Override
                public void onFailure(Throwable t) {
                    mCallback.onError();
                }
            });
        }
    }

    /**
     * Options come first in each filter, in server order, followed by one ButtonOption per
     * service. Option types other than RADIUS and SWITCH add nothing. A null input returns null,
     * and an empty input returns an empty list.
     */
    private ArrayList<Filter> handleFiltersData(List<FiltersModel> data) {
        if (data == null)
            return null;

        ArrayList<Filter> filters = new ArrayList<>(data.size());
        for (FiltersModel currentFilter : data) {
            ArrayList<OptionModel> optionsBrute = currentFilter.getOptions();
            ArrayList<ServiceModel> servicesBrute = currentFilter.getServices();

            ArrayList options = new ArrayList<>();
            if (optionsBrute != null && !optionsBrute.isEmpty()) {
                for (int i = 0; i < optionsBrute.size(); i++) {
                    OptionModel currentOption = optionsBrute.get(i);

                    switch (currentOption.getType()) {
                        case RADIUS:
                            options.add(new RangeOption(currentOption.getTitle(), currentOption.getKey(), currentOption.getDefaultValue(), currentOption.getMaxValue()));
                            break;
                        case SWITCH:
                            // The switch starts on only when the default value is exactly 1; for
                            // example, 0 or 2 give a switch that starts off.
                            options.add(new SwitchOption(currentOption.getTitle(), currentOption.getKey(), currentOption.getDefaultValue() == 1));
                            break;
                    }
                }
            }

            if (servicesBrute != null && !servicesBrute.isEmpty()) {
                for (int i = 0; i < servicesBrute.size(); i++) {
                    ServiceModel currentService = servicesBrute.get(i);

                    options.add(new ButtonOption(currentService.getName(), currentService.getKey(), currentService.getColors()));
                }
            }

            options.trimToSize();
            // A filter with no usable options or services gets a null option list rather than an
            // empty one, so Filter consumers see null in that case.
            if (options.isEmpty())
                options = null;

            filters.add(new Filter(currentFilter.getTitle(), options));
        }
        return filters;
    }
}
