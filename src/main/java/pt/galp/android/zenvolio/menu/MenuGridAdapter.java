/*
 * Binds MenuItem entries to grid cells, each showing a title in a custom font and an icon. getView
 * inflates a cell only when no recycled view is given. It caches that cell's title and image views
 * in a ViewHolder stored as the view's tag, so reused cells skip the view lookups and font
 * loading.
 */
package pt.galp.android.zenvolio.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.adapter.MenuItem;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class MenuGridAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<MenuItem> data;

    /**
     * Keeps its own reference to the list for getItem and getView. The context must be an
     * Activity, because getView casts it to get the layout inflater.
     */
    public MenuGridAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public MenuItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Only new rows are inflated and given the font. A recycled row reuses the holder from its
        // tag and only gets its text and image rebound.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.imageTitle.setTypeface(StringFormatUtils.setFont(context, "fonts/canaro-medium.ttf"));
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        MenuItem item = data.get(position);
        holder.imageTitle.setText(item.getTitle());
        holder.image.setImageResource(item.getImage());
        return row;
    }

    /**
     * Cached child views of one cell, attached through setTag.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
