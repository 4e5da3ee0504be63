/*
 * Shows a list of frame thumbnails, one row per FrameItem, each displaying the drawable resource
 * that the item names. Rows are recycled through a ViewHolder stored as the row view's tag, and
 * every bind sets the image again. getItem and getItemId both return the position, so callers
 * identify a chosen frame by its index in the list.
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
import oblevo.couplephotoeditor.model.FrameItem;

public class FrameSelectionAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView frame;

    }

    int width;
    /**
     * The constructor replaces this with the caller's list, so changes to that list change the row
     * count.
     */
    ArrayList<FrameItem> frames = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater = null;

    public FrameSelectionAdapter(Activity activity, ArrayList<FrameItem> frames)
    {
        this.activity = activity;
        this.frames = frames;
        this.inflater = (LayoutInflater) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.size();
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
        // Re-read from the display metrics on every call to getView.
        this.width = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            // Inflated only when there is no view to recycle; otherwise the cached holder is
            // reused.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_frame_selection,parent, false);

            holder = new ViewHolder();
            holder.frame = convertView.findViewById(R.id.iv_frame);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each FrameItem supplies a drawable resource id. Setting it on every bind replaces
        // whatever image a recycled row showed.
        holder.frame.setImageResource(frames.get(position).getImageResId());

        System.gc();
        return convertView;
    }
}
