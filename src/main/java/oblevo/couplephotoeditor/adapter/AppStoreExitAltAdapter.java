/*
 * Binds a list of ParsedItem entries into rows of list_appstore_exit1. Each row shows the item's
 * title and an icon that Picasso loads from the item's image URL, with the launcher icon as
 * placeholder. A private ViewHolder kept in each row's tag caches the icon, name and install
 * views. The install label's blink animation is attached only when a row is first inflated, so
 * recycled rows keep theirs.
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

public class AppStoreExitAltAdapter extends BaseAdapter {

    ArrayList<ParsedItem> items = new ArrayList<>();
    int screenWidth;
    private Activity activity;
    private LayoutInflater inflater = null;

    public AppStoreExitAltAdapter(Activity activity, ArrayList<ParsedItem> items)
    {
        this.activity = activity;
        // Keeps the caller's list itself rather than a copy, so the row count follows that list's
        // current size.
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position as an Integer, not the ParsedItem at that position.
     */
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's child views; stored on the row with setTag so a recycled row reuses them
     * instead of searching the layout again.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView install;
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // Refreshed on every bind from the display metrics, so it reflects the screen width at the
        // latest getView call.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            holder.install.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // The title and icon are set on every bind, which overwrites whatever a recycled row
        // showed before.
        holder.name.setText(items.get(position).getTitle());

        // fit() postpones loading until the icon view is measured; centerCrop fills the view and
        // trims the overflow.
        Picasso.with(activity).load(items.get(position).getImageUrl()).fit().placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.icon);
        System.gc();
        return convertView;
    }
}
