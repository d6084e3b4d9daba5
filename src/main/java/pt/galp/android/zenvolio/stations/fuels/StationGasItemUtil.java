/*
 * Fills the header area of a fuel card. When the fuel's header asks for a custom image, a logo is
 * chosen by comparing the fuel id with three fixed id strings, and any other id gets a default
 * logo. Otherwise, if the header has a non-empty name, that name is shown as text in a semibold
 * font. A fuel with no header, or with neither a custom image nor a name, leaves the views
 * unchanged.
 */
package pt.galp.android.zenvolio.stations.fuels;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Fuel;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class StationGasItemUtil {

    private static final String HI_ENERGY_98_ID = "5402";
    private static final String GFORCE_DIESEL_ID = "5404";
    private static final String GPL_AUTOGAS_ID = "5410";

    public static void setGasItemHeader(Fuel fuel, View mView) {
        if (fuel.getHeader() != null && fuel.getHeader().isCustomImage()) {
            // A switch on a String calls equals on the value, so a null fuel id throws
            // NullPointerException here.
            switch (fuel.getId()) {
                case GPL_AUTOGAS_ID:
                    ((ImageView) mView.findViewById(R.id.station_gas_type_card_background_logo)).setImageResource(R.drawable.gpl_logo);
                    break;
                case HI_ENERGY_98_ID:
                    ((ImageView) mView.findViewById(R.id.station_gas_type_card_background_logo)).setImageResource(R.drawable.hi_energy_logo);
                    break;
                case GFORCE_DIESEL_ID:
                    ((ImageView) mView.findViewById(R.id.station_gas_type_card_background_logo)).setImageResource(R.drawable.gforce_logo);
                    break;
                default:
                    ((ImageView) mView.findViewById(R.id.station_gas_type_card_background_logo)).setImageResource(R.drawable.evologic_logo);
                    break;
            }


            // Only the logo is made visible; the title view is not touched in this branch, so its
            // visibility stays as the layout or an earlier call left it.
            mView.findViewById(R.id.station_gas_type_card_background_logo).setVisibility(View.VISIBLE);
        } else if (fuel.getHeader() != null && !TextUtils.isEmpty(fuel.getHeader().getName())) {
            // The text branch runs only when the header exists and is not a custom image, and only
            // if its name is non-empty, so an empty name shows nothing.
            AppCompatTextView header = (AppCompatTextView) mView.findViewById(R.id.station_gas_type_card_background_title);
            header.setVisibility(View.VISIBLE);
            header.setText(fuel.getHeader().getName());
            header.setTypeface(StringFormatUtils.setFont(mView.getContext(), "fonts/canaro-semibold.ttf"));
        }
    }

}
