/*
 * Holds app-wide static state and small helpers: lists of parsed items and image paths, service
 * URL settings, int and boolean preferences kept in a private SharedPreferences file named after
 * the package, a connectivity check, and a folder scan that fills imagePaths. Every member is
 * static, so all callers share the same lists. collectImagePaths only appends, so scanning one
 * folder twice adds its paths twice.
 */
package oblevo.couplephotoeditor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import oblevo.couplephotoeditor.parser.ParsedItem;

public class AppUtils {

    public static String appName="Couple Photo Editor";
    public static ArrayList<ParsedItem> items = new ArrayList<ParsedItem>();
    public static ArrayList<ParsedItem> extraItems = new ArrayList<ParsedItem>();
    /**
     * Shared by all callers; only collectImagePaths adds to it here, and nothing here clears it.
     */
    public static ArrayList<String> imagePaths=new ArrayList<String>();
    public static String appId = "254";
    public static String baseUrl = "http://photoapps.example/api/service";
    public static String splashLinkPath = "/app_link/oblevo_splash";
    public static String exitLinkPath = "/app_link/oblevo_exit";
    public static String splashUrl = "";
    public static String exitUrl = "";
    public static String packageName="oblevo.couplephotoeditor";
    public static boolean enabled = true;


    /**
     * Reads the same package-named private file the setters write to; a key that was never set
     * yields 1, not 0.
     */
    public static int getPrefInt(Context mcontext, String key){
        return mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE).getInt(key,1);
    }

    public static Boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo netInf = cm.getActiveNetworkInfo();
        return (netInf != null) && netInf.isConnected();
    }

    public static void setPrefInt(Context mcontext, String key, int val){
        SharedPreferences pref = mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, val);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        edit.apply();
    }
    public static void setPrefBoolean(Context mcontext, String key, boolean val){
        SharedPreferences pref = mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, val);
        edit.apply();
    }

    // Adds the paths of image files larger than 1 KB in the folder to imagePaths.
    public static void collectImagePaths(File directory){
        File[] files = directory.listFiles();
        if (files != null) {
            // Walks the listing from last to first, so paths are added in the reverse of listFiles
            // order.
            for (int i=files.length-1;i>=0;i--) {
                String path=files[i].toString();
                File file = new File(path);
                Log.d(file.length()+"", file.length()+"");
                // Strictly greater: a file of exactly 1024 bytes is skipped, as is a file whose
                // length reads as 0.
                if(file.length()>1024)
                {
                    // These are case-sensitive substring checks anywhere in the path, so a file
                    // named a.JPG is not added.
                    if(file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")){
                        AppUtils.imagePaths.add(path);
                    }

                }else{
                    Log.i("Invalid Image","Delete Image");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    public static boolean getPrefBoolean(Context mcontext, String key) {
        // A key that was never set yields false.
        return mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE).getBoolean(key,false);
    }
}
