/*
 * Lists saved photos given as file paths. Each row is sized to the full screen width and half the
 * screen height, and shows a centre-cropped thumbnail, the file size in kilobytes and a label,
 * plus share and delete buttons. Tapping the thumbnail opens a full-screen translucent dialog with
 * the image. Share sends the file's URI and a line of text to a chooser. Delete asks for
 * confirmation, deletes the file, removes its path, asks the media scanner to rescan it and
 * refreshes the list. The click listeners are set on every bind and capture that bind's position.
 */
package oblevo.couplephotoeditor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.view.AppUtils;

public class GalleryImageAdapter extends BaseAdapter
{
    /**
     * Holds the caller's list itself, so the delete handler's removals shrink the caller's list
     * too.
     */
    ArrayList<String> paths = new ArrayList<>();
    SparseBooleanArray selectedItems;
    private Activity activity;
    private LayoutInflater inflater = null;

    public GalleryImageAdapter(Activity activity, ArrayList<String> paths)
    {
        this.activity = activity;
        this.paths = paths;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new SparseBooleanArray(paths.size());
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's views; displayName holds the label text built for the row on its latest
     * bind.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        ImageView delete;
        ImageView share;
        TextView size;
        String displayName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_gallary_change, parent, false);

            holder = new ViewHolder();
            // Applied only at first inflation; for example, a 1080 by 1920 display gives rows of
            // 1080 by 960.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height / 2));
            holder.image = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.name = (TextView) convertView.findViewById(R.id.img_name);
            holder.size = (TextView) convertView.findViewById(R.id.img_size);

            // Clipping to the outline makes the picture follow the view's outline shape rather
            // than its bounding rectangle.
            holder.image.setClipToOutline(true);
            holder.delete = (ImageView) convertView.findViewById(R.id.imgDelete);
            holder.share = (ImageView) convertView.findViewById(R.id.imgShare);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        File file = new File(this.paths.get(position));

        // Integer division truncates: a 1536-byte file shows "1 KB", and a missing file, whose
        // length reads as 0, shows "0 KB".
        holder.size.setText(file.length() / 1024 + " KB");

        // The listener is replaced on every bind, so a recycled row opens the image for its
        // current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Scale factor for the dialog size; at 1.0 the dialog fills the whole display.
                double x = 1.0;

                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;

                screenHeight = (int) (screenHeight * x);
                screenWidth = (int) (screenWidth * x);

                // requestWindowFeature must run before setContentView, or Android throws because
                // content has already been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.layout_fullscreen_image);
                dialog.getWindow().setLayout(screenWidth, screenHeight);
                // Lets a tap outside the dialog's window close it.
                dialog.setCanceledOnTouchOutside(true);

                ImageView imageView = dialog.findViewById(R.id.imgDisplay);
                imageView.setClipToOutline(true);
                imageView.setImageURI(Uri.parse(AppUtils.imagePaths.get(position)));

                dialog.show();
            }
        });

        File root = Environment.getExternalStorageDirectory();
        File newDir = new File( root.getAbsolutePath() + "/" + AppUtils.appName);

        // The label uses the clock at bind time, in the pattern yyyyMMdd_HHmmss with a .jpeg
        // suffix, so two rows bound in the same second get the same label.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String name = timeStampFormat.format(new Date()) + ".jpeg";
        File namedFile = new File(newDir, name);
        namedFile.renameTo(namedFile);

        // The row label is the app name, a space, then the timestamped name.
        holder.displayName = AppUtils.appName + " " + name;
        holder.name.setText(holder.displayName);

        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareImageIntent.setType("image/*");
                // The text is the app name, " Created By : ", then AppUtils.packageName joined
                // directly to this app's package name.
                shareImageIntent.putExtra(android.content.Intent.EXTRA_TEXT,activity.getResources().getString(R.string.app_name)
                        + " Created By : "+AppUtils.packageName+activity.getPackageName());

                // paths is read when the button is tapped, so the share uses the list as it stands
                // at that moment.
                Uri myUri = Uri.fromFile(new File(paths.get(position)));
                shareImageIntent.putExtra(Intent.EXTRA_STREAM,myUri);
                activity.startActivity(Intent.createChooser(shareImageIntent, "Share Image using"));

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AlertDialog.Builder build = new AlertDialog.Builder(activity);
                build.setMessage("Do you want to delete this photo?");

                build.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If the file is already gone, the delete step is skipped and the path is
                        // still removed. Only a failed delete of an existing file leaves the list
                        // unchanged.
                        File file = new File(paths.get(position));

                        if (file.exists()) {
                            boolean isDeleted = file.delete();
                            if (!isDeleted) {
                                Toast.makeText(activity,"Could not delete this photo",Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Removes the entry at the position captured at bind time.
                        // notifyDataSetChanged then binds the rows again, so their listeners pick
                        // up the shifted positions.
                        paths.remove(position);
                        // Asks the media scanner to rescan the deleted file's URI so that media
                        // indexes can drop it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
                        notifyDataSetChanged();
                        // Runs after the refresh, so the toast appears once the last photo has
                        // been removed.
                        if(paths.size()==0){
                            Toast.makeText(activity,"No Image Found..",Toast.LENGTH_LONG).show();
                        }
                    }
                });

                build.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = build.create();
                alertDialog.show();
            }
        });

        // Loads the thumbnail from the local file; fit() waits for the view to be measured, and
        // centerCrop fills the rounded view.
        Picasso.with(this.activity).load(new File(paths.get(position))).fit().centerCrop().into(holder.image);
        System.gc();
        return convertView;
    }
}
