/*
 * Shows a list of sticker images, one row per entry in an Integer list, where each entry is used
 * as a drawable resource id. Rows are recycled through a ViewHolder stored as the row view's tag,
 * and the image is set again on every bind. getItem and getItemId both return the position, so
 * callers map a chosen sticker back through the same list.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import oblevo.couplephotoeditor.R;

public class StickerAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView sticker;
    }

    int width;
    /**
     * The constructor replaces this with the caller's list, so changes to that list change the row
     * count.
     */
    ArrayList<Integer> stickers = new ArrayList<>();

    private Activity activity;
    private LayoutInflater inflater = null;

    public StickerAdapter(Activity activity, ArrayList<Integer> stickers) {
        this.activity = activity;
        this.stickers = stickers;
        this.inflater = (LayoutInflater) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Re-read from the display metrics on every bind.
        this.width = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_sticker,parent, false);

            holder = new ViewHolder();
            holder.sticker = convertView.findViewById(R.id.item_sticker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry goes straight to setImageResource, so each value must be a drawable resource
        // id. Setting it on every bind keeps recycled rows from showing a stale sticker.
        holder.sticker.setImageResource(stickers.get(position));
        System.gc();
        return convertView;
    }
}
