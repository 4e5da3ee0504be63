/*
 * Reads the whole response body into memory, parses it as a JSON array and turns each element into
 * a ParsedItem, resolving its image URL against the list URL. Any IO or JSON error gives an empty
 * list rather than a partial one.
 */
package oblevo.couplephotoeditor.parser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Fetches one list of the promoted-apps service: a JSON array of apps, each with a "title" and an
 * "image" URL, which may be relative to the list's URL. Blocks, so it runs off the main thread.
 */
public class AppListParser {

    // Returns the apps of the list at listUrl, or an empty list when it cannot be fetched or parsed.
    public static ArrayList<ParsedItem> fetch(String listUrl) {
        ArrayList<ParsedItem> apps = new ArrayList<ParsedItem>();
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = new URL(listUrl).openStream()) {
            // InputStream.readAllBytes is not on Android before API 33, and the app starts at 21.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; )
                body.write(buffer, 0, read);
            JSONArray array = new JSONArray(new String(body.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // Resolved against the list's URL the way a link in a page is: a relative path is
                // taken from the list's directory, and an absolute URL stays as given.
                String imageUrl = new URL(new URL(listUrl), app.getString("image")).toString();
                apps.add(new ParsedItem(app.getString("title"), imageUrl));
            }
        } catch (IOException | JSONException e) {
            Log.w("AppListParser", listUrl, e);
            // Drops any apps added before the failure, so callers get either all items or none.
            apps.clear();
        }
        return apps;
    }
}
