/*
 * Binds a list of ParsedItem entries into rows of list_appstore_exit, showing each item's title
 * and an icon that Picasso loads from the item's image URL, with the launcher icon as placeholder.
 * Rows are recycled: a ViewHolder stored as the row's tag caches the icon, name and install views.
 * The install label gets its blinking animation only when a row is first inflated.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.parser.ParsedItem;

public class AppStoreExitAdapter extends BaseAdapter {
    ArrayList<ParsedItem> items = new ArrayList<>();
    int screenWidth;
    private Activity activity;
    private LayoutInflater inflater = null;

    public AppStoreExitAdapter(Activity activity, ArrayList<ParsedItem> items)
    {
        this.activity = activity;
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // show in getCount and getView.
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached child views of one row, kept on the row view through setTag so recycled rows skip the
     * view lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView install;
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // Re-read on each bind, so the field follows the current display width, for example after
        // a rotation.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            holder.install.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // position indexes the list directly, so it must stay below the list's current size when
        // the row is bound.
        holder.name.setText(items.get(position).getTitle());

        // The placeholder shows while the image loads; fit() defers the load until the icon view
        // has a measured size.
        Picasso.with(activity).load(items.get(position).getImageUrl()).fit().placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.icon);
        System.gc();
        return convertView;
    }
}
