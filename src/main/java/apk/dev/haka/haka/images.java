/*
 * Loads up to ten pictures for the vehicle record whose JSON arrives in the "data" extra, as sent
 * by the record screen. Each entry of the "images" array becomes a URL built from the
 * images_prefix string resource, the entry and ".jpg", and Picasso loads it asynchronously into
 * the ImageView at the same position. The layout has ten fixed views, so the number of entries
 * selects one of ten branches that each fill that many slots.
 */
package apk.dev.haka.haka;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class images extends AppCompatActivity {

    /**
     * Start of every image URL, read from a string resource in onCreate before any URL is built.
     */
    String preffix;
    /**
     * Appended to every entry, so array entries hold names without the extension.
     */
    String suffix = ".jpg";
    String dataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        preffix = getString(R.string.images_prefix);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // Full record JSON, as produced by obj.toString() on the record screen.
        dataJson = getIntent().getStringExtra("data");

        try{
            JSONObject jobj = new JSONObject(dataJson);
            // A missing "images" key or a non-array value throws JSONException, which is caught
            // below so the screen opens with no pictures.
            JSONArray ima = jobj.getJSONArray("images");

            // Entries past the tenth have no slot.
            int count = Math.min(ima.length(), 10);

            // Slot n in the layout always receives array entry n-1; the views are looked up once
            // and reused by every branch.
            ImageView img1 = findViewById(R.id.image1);
            ImageView img2 = findViewById(R.id.image2);
            ImageView img3 = findViewById(R.id.image3);
            ImageView img4 = findViewById(R.id.image4);
            ImageView img5 = findViewById(R.id.image5);
            ImageView img6 = findViewById(R.id.image6);
            ImageView img7 = findViewById(R.id.image7);
            ImageView img8 = findViewById(R.id.image8);
            ImageView img9 = findViewById(R.id.image9);
            ImageView img10 = findViewById(R.id.image10);

            String im1,im2,im3,im4,im5,im6,im7,im8,im9,im10;

            // An empty array leaves all slots empty. Slots past count stay as the layout defines
            // them.
            if(count == 1){
                // ima.get returns the raw element and concatenation turns it into text: entry
                // "abc" gives prefix + "abc.jpg", a number 42 gives prefix + "42.jpg".
                im1 = preffix+ima.get(0)+suffix;
                // Picasso.get returns the shared instance; load fetches the URL off the main
                // thread and sets the picture on the view when it arrives.
                Picasso.get().load(im1).into(img1);
            }

            // At most one branch matches a given count; each repeats the loads of the smaller
            // branches and adds one more slot. Example: 3 entries give count 3, so only slots 1 to
            // 3 are loaded.
            if(count == 2){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
            }

            if(count == 3){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
            }

            if(count == 4){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
            }

            if(count == 5){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
            }

            if(count == 6){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                im6 = preffix+ima.get(5)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
                Picasso.get().load(im6).into(img6);
            }

            if(count == 7){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                im6 = preffix+ima.get(5)+suffix;
                im7 = preffix+ima.get(6)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
                Picasso.get().load(im6).into(img6);
                Picasso.get().load(im7).into(img7);
            }

            if(count == 8){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                im6 = preffix+ima.get(5)+suffix;
                im7 = preffix+ima.get(6)+suffix;
                im8 = preffix+ima.get(7)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
                Picasso.get().load(im6).into(img6);
                Picasso.get().load(im7).into(img7);
                Picasso.get().load(im8).into(img8);
            }

            if(count == 9){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                im6 = preffix+ima.get(5)+suffix;
                im7 = preffix+ima.get(6)+suffix;
                im8 = preffix+ima.get(7)+suffix;
                im9 = preffix+ima.get(8)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
                Picasso.get().load(im6).into(img6);
                Picasso.get().load(im7).into(img7);
                Picasso.get().load(im8).into(img8);
                Picasso.get().load(im9).into(img9);
            }

            // Also covers longer arrays: 14 entries are capped to count 10, so entries at indices
            // 10 to 13 are never requested.
            if(count == 10){
                im1 = preffix+ima.get(0)+suffix;
                im2 = preffix+ima.get(1)+suffix;
                im3 = preffix+ima.get(2)+suffix;
                im4 = preffix+ima.get(3)+suffix;
                im5 = preffix+ima.get(4)+suffix;
                im6 = preffix+ima.get(5)+suffix;
                im7 = preffix+ima.get(6)+suffix;
                im8 = preffix+ima.get(7)+suffix;
                im9 = preffix+ima.get(8)+suffix;
                im10 = preffix+ima.get(9)+suffix;
                Picasso.get().load(im1).into(img1);
                Picasso.get().load(im2).into(img2);
                Picasso.get().load(im3).into(img3);
                Picasso.get().load(im4).into(img4);
                Picasso.get().load(im5).into(img5);
                Picasso.get().load(im6).into(img6);
                Picasso.get().load(im7).into(img7);
                Picasso.get().load(im8).into(img8);
                Picasso.get().load(im9).into(img9);
                Picasso.get().load(im10).into(img10);
            }


        } catch (JSONException e) {
            // A parse failure is only printed; no message is shown and the slots stay as the
            // layout defines them.
            e.printStackTrace();
        }


    }
}
