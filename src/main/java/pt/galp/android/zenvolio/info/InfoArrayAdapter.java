/*
 * Shows a list of strings as rows holding a single text view, using the ViewHolder pattern so each
 * recycled row keeps its looked-up TextView and its font.
 */
package pt.galp.android.zenvolio.info;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class InfoArrayAdapter extends ArrayAdapter {

    private List<String> data;

    /**
     * Resource id 0 is passed because getView inflates its own layout; the list is also kept so
     * getItem can return entries as String.
     */
    public InfoArrayAdapter(Context context, List infoItems) {
        super(context, 0, infoItems);
        this.data = infoItems;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final Context context = getContext();
        ViewHolder holder;

        if (convertView == null) {
            // Casting to Activity requires the adapter to be created with an Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.layout_info_list_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            // The font is set once per newly inflated row; recycled rows already have it.
            holder.text.setTypeface(StringFormatUtils.setFont(context, "fonts/canaro-semibold.ttf"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String item = getItem(position);

        holder.text.setText(item);

        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
