/*
 * Supplies a strip of effect previews. Each row shows the same base image, R.mipmap.oblevo, run
 * through the ImageFilters effect whose number equals the row's position, and framed by border_1
 * when it is the selected row and border_2 otherwise. The effects list only sets how many rows
 * exist; its Integer values are not read here. setSelectedIndex records which row gets the
 * highlight, and the borders move only when rows are bound again, so callers refresh the list
 * after calling it.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.activity.ImageFilters;

public class EffectAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView thumb;
        LinearLayout container;
    }

    int width;
    /**
     * An int field starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    int selectedIndex;
    ArrayList<Integer> effects = new ArrayList<>();

    private Activity activity;
    /**
     * Returns its argument unchanged, so the call can be used inline where the index is needed as
     * well. It does not redraw anything itself.
     */
    public int setSelectedIndex(int ind) {
        selectedIndex = ind;
        return ind;
    }

    private LayoutInflater inflater = null;

    public EffectAdapter(Activity activity, ArrayList<Integer> effects)
    {
        this.activity = activity;
        this.effects = effects;
        // Uses the activity as the inflater's context.
        inflater = (LayoutInflater) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the list's size is used; the row for a position is decided by the position alone.
        return this.effects.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Re-read from the display metrics on every bind.
        width = this.activity.getResources().getDisplayMetrics().widthPixels;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_effect, parent, false);

            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.effect_thumb);
            // The container is the view that carries the selection border.
            holder.container = convertView
                    .findViewById(R.id.ll_effect);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Setting the base image before the filter call means each filter starts from
        // R.mipmap.oblevo, not from whatever a recycled view last showed.
        holder.thumb.setImageResource(R.mipmap.oblevo);

        // Both branches set a background, so a recycled row never keeps the highlight of the row
        // it showed before.
        if (this.selectedIndex == position) {
            holder.container
                    .setBackgroundResource(R.drawable.border_1);
        } else {
            holder.container
                    .setBackgroundResource(R.drawable.border_2);
        }

        // Positions 0 to 18 map to the applyEffect method with the same number; for example,
        // position 4 calls applyEffect4. A list longer than 19 entries shows rows from position 19
        // onward as the plain base image with no filter.
        if (position == 0) {
            ImageFilters.applyEffect0(holder.thumb);
        } else if (position == 1) {
            ImageFilters.applyEffect1(holder.thumb);
        } else if (position == 2) {
            ImageFilters.applyEffect2(holder.thumb);
        } else if (position == 3) {
            ImageFilters.applyEffect3(holder.thumb);
        } else if (position == 4) {
            ImageFilters.applyEffect4(holder.thumb);
        } else if (position == 5) {
            ImageFilters.applyEffect5(holder.thumb);
        }else if (position == 6){
            ImageFilters.applyEffect6(holder.thumb);
        }else if (position==7){
            ImageFilters.applyEffect7(holder.thumb);
        }else if (position == 8){
            ImageFilters.applyEffect8(holder.thumb);
        }else if (position == 9){
            ImageFilters.applyEffect9(holder.thumb);
        }else if (position==10){
            ImageFilters.applyEffect10(holder.thumb);
        }else if (position==11){
            ImageFilters.applyEffect11(holder.thumb);
        }else if (position==12){
            ImageFilters.applyEffect12(holder.thumb);
        }else if (position==13){
            ImageFilters.applyEffect13(holder.thumb);
        }else if (position==14){
            ImageFilters.applyEffect14(holder.thumb);
        }else if (position==15){
            ImageFilters.applyEffect15(holder.thumb);
        }else if (position==16){
            ImageFilters.applyEffect16(holder.thumb);
        }else if (position==17){
            ImageFilters.applyEffect17(holder.thumb);
        }else if (position== 18)
        {
            ImageFilters.applyEffect18(holder.thumb);
        }
        System.gc();
        return convertView;
    }
}
