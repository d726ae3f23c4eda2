package apk.dev.haka.haka;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Asks the vehicle search server (the URL in R.string.search_url) for a plate or a VIN, given as
 * execute(query, kind) with kind "ecv" or "vin", and hands its JSON answer to the screen's
 * handlee. A failed request hands {"status":"-1"}.
 */
public class ConeZahr extends AsyncTask<String, Void, JSONObject> {

    private final AppCompatActivity screen;
    private final String searchUrl;

    public ConeZahr(AppCompatActivity screen) {
        this.screen = screen;
        this.searchUrl = screen.getString(R.string.search_url);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            URL url = new URL(searchUrl + "?" + params[1] + "=" + URLEncoder.encode(params[0], "UTF-8"));
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject(Collections.singletonMap("status", "-1"));
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (screen instanceof ecv) {
            ((ecv) screen).handlee(json);
        } else {
            ((vin) screen).handlee(json);
        }
    }
}
