/*
 * Shows a static error layout for the stations list and keeps no state or arguments. FRAG_TAG
 * gives callers a fixed tag for finding it in a fragment manager.
 */
package pt.galp.android.zenvolio.stations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;

public class ErrorListStationsFragment extends Fragment {

    public static final String FRAG_TAG = "ErrorListStationsFragment";

    public static ErrorListStationsFragment newInstance() {
        return new ErrorListStationsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is returned unattached because the fragment manager adds it to the container
        // itself.
        return inflater.inflate(R.layout.fragment_error_list_stations, container, false);
    }

}
