/*
 * Shows one row per font path in the given array and draws each row's label in that font, loaded
 * from the app's assets. getItem returns null and getItemId returns 0 for every position, so
 * callers identify the chosen font by its index in the array. Rows reuse a ViewHolder kept in the
 * view tag.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import oblevo.couplephotoeditor.R;

public class FontStyleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry is a path relative to the assets folder; the array length sets the row count.
     */
    private final String[] fonts;

    public FontStyleAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    /**
     * Caches the row's label and the typeface most recently applied to it.
     */
    static class ViewHolder {
        TextView label;
        Typeface typeface;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The cast requires the Context given to the constructor to be an Activity; any other
            // Context throws ClassCastException on the first inflate.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.
                    listitem_fontstyle, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new Typeface is built from assets on every bind, including for recycled rows. The path
        // must exist under assets, or createFromAsset fails.
        holder.typeface = Typeface.createFromAsset(context.getAssets(),
                fonts[position]);
        holder.label.setTypeface(holder.typeface);
        return convertView;
    }
}
