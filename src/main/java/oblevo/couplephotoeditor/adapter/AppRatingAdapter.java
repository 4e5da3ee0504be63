/*
 * Binds a list of ParsedItem entries into rows of list_appstore_exit2. Each row shows the item's
 * title, an icon that Picasso loads from the item's image URL, and a rating label with a matching
 * star image. The rating is not read from the item. getView draws a new random value on every
 * bind, so a row can show a different rating after it scrolls out and back. A ViewHolder stored as
 * the row view's tag caches the child views, so the lookups and the blink animation setup happen
 * only when a row is first inflated.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.parser.ParsedItem;

public class AppRatingAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so getCount
     * and getView read whatever that list holds at call time.
     */
    private ArrayList<ParsedItem> items = new ArrayList<>();

    /**
     * Caches a row's child views so that a recycled row skips findViewById; it is stored on the
     * row view with setTag and read back with getTag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView install;
        TextView name;
        TextView rating;
        ImageView star;
    }

    public AppRatingAdapter(Activity activity, ArrayList<ParsedItem> items)
    {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the ParsedItem, so a caller that wants the
        // item must index the list itself.
        return i;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.star = (ImageView) convertView.findViewById(R.id.ivStar);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.rating = (TextView) convertView.findViewById(R.id.txtRating);
            holder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            // Attached only when a row is first inflated; a recycled row keeps the animation it
            // already carries.
            holder.install.setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.blink));
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(this.items.get(position).getTitle());
        // fit() waits until the icon view is measured and sizes the image to it, and the launcher
        // icon shows until the download finishes.
        Picasso.with(this.activity).load(this.items.get(position).getImageUrl()).fit().placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.icon);

        // nextDouble is in [0, 1), so randNum falls in [4.3, 4.85), which rounds to 4.3 to 4.8.
        // For example, 0.5 gives 4.6.
        final double max = 4.85;

        // Random rating between 4.3 and 4.8, shown with one decimal
        Random rand = new Random();
        double randNum = 4.3 + (max - 4.3) * rand.nextDouble();
        // The switch matches on this formatted text. Its case labels must be exactly the strings
        // that %.1f produces, so the format ignores the device locale's decimal separator.
        final String rating = String.format(Locale.US, "%.1f", randNum);

        // The rating text and the star are both set inside the cases, so a label outside the six
        // cases would leave a recycled row with its previous rating; with the range above, every
        // draw matches one case.
        switch (rating)
        {
            case "4.3":
                holder.rating.setText("4.3");
                holder.star.setImageResource(R.mipmap.fstar4_3);
                break;

            case "4.4":
                holder.rating.setText("4.4");
                holder.star.setImageResource(R.mipmap.fstar4_4);
                break;

            case "4.5":
                holder.rating.setText("4.5");
                holder.star.setImageResource(R.mipmap.fstar4_5);
                break;

            case "4.6":
                holder.rating.setText("4.6");
                holder.star.setImageResource(R.mipmap.fstar4_6);
                break;

            case "4.7":
                holder.rating.setText("4.7");
                holder.star.setImageResource(R.mipmap.fstar4_7);
                break;

            case "4.8":
                holder.rating.setText("4.8");
                holder.star.setImageResource(R.mipmap.fstar4_8);
                break;
        }
        System.gc();
        return convertView;
    }
}
