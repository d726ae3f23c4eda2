/*
 * Portrait screen that shows one web page in a WebView, loading a fixed vehicle search form once
 * when created; the view gets no navigation handling or settings here.
 */
package apk.dev.haka.haka;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class HakaSeek extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haka_seek);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WebView wv = findViewById(R.id.hakaSeekView);
        wv.loadUrl("https://form.vehicles.example/searchVehicle");
    }
}
