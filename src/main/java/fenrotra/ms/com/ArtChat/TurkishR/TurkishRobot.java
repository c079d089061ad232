/*
 * Runs the chat screen: once a connection check passes, acilis sets up the banner ad, binds myList
 * to a TurkishAdapter and installs the send and long-press listeners. Sending appends the user's
 * row tagged "ben" and starts a YeniBot task with the text; the task later calls YeniBotAsync to
 * append the reply tagged "robot". myList is the one list shared by the activity and the adapter,
 * so each change is followed by notifyDataSetChanged and a scroll to the last row. Without a
 * connection an indefinite snackbar offers Retry until a check succeeds.
 */
package fenrotra.ms.com.ArtChat.TurkishR;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import fenrotra.ms.com.ArtChat.MainActivity;
import fenrotra.ms.com.ArtChat.R;

public class TurkishRobot extends AppCompatActivity {

    private EditText turkishEditText;
    private Button turkishButton;
    private ListView turkishListView;
    /**
     * Each entry is {sender tag, text}; the adapter reads index 0 for alignment and index 1 for
     * display.
     */
    private ArrayList<String[]> myList;
    private TurkishAdapter turkishAdapter;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private AdView mAdView;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turkish_robot);

        turkishEditText = findViewById(R.id.turkishEditText);
        turkishButton   = findViewById(R.id.turkishButton);
        turkishListView = findViewById(R.id.turkishListView);


        myList = new ArrayList<String[]>();

        // Nothing else is set up without a connection, so the adapter stays null and the send
        // button has no listener until acilis runs.
        if (InternetConnection.checkConnection(this)){

            acilis();

        }

        else {

            snackbar = Snackbar.make(findViewById(R.id.cordinatorlayout), "No internet connection", Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InternetConnection.checkConnection(TurkishRobot.this)){

                        acilis();
                    }

                    else {

                        snackbar = Snackbar.make(findViewById(R.id.cordinatorlayout), "No internet connection", Snackbar.LENGTH_INDEFINITE);

                        // Passing this reuses the current listener, so each failed Retry shows a
                        // new snackbar with the same behaviour.
                        snackbar.setAction("Retry", this);

                        snackbar.show();
                    }

                }
            });

            snackbar.show();


        }

    }

    /**
     * Must run before YeniBotAsync or the send listener, since both use the turkishAdapter created
     * here.
     */
    public void acilis(){

        mAdView = findViewById(R.id.adView);
        AdRequest adReq = new AdRequest.Builder().build();
        mAdView.loadAd(adReq);


        turkishAdapter = new TurkishAdapter(this,R.layout.turkishcustomitem,myList);
        turkishListView.setAdapter(turkishAdapter);
        turkishAdapter.notifyDataSetChanged();

        turkishListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies only the message text, element 1 of the pressed row.
                copyToClipboard(myList.get(position)[1]);
                return false;
            }
        });


        createClickListeners();
    }


    /**
     * Called from YeniBot.onPostExecute with a non-empty reply; tagging it "robot" leaves it
     * without the right-alignment the adapter gives "ben" rows.
     */
    public void YeniBotAsync(String adi) {

            String[] bot = new String[2];
            bot[0] = "robot";
            bot[1] = adi;

            myList.add(bot);
            turkishAdapter.notifyDataSetChanged();
            // Scrolls to the row just added; getCount is at least 1 here.
            turkishListView.setSelection(turkishListView.getCount()-1);



    }

    public void copyToClipboard(String str) {
        // Below API 11 only the older android.text ClipboardManager exists; newer releases use
        // ClipData with a label.
        if (Build.VERSION.SDK_INT <
                Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard =
                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("Your OTP", str);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(getApplicationContext(),
                "Copied",
                Toast.LENGTH_SHORT).show();
    }

    private void createClickListeners(){

        turkishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String ifade = turkishEditText.getText().toString();

                // Empty input is ignored, so no blank row or request is made; whitespace-only text
                // still passes.
                if(!ifade.isEmpty()){

                    String[] user = new String[2];
                    user[0] = "ben";
                    user[1] = ifade;

                    myList.add(user);
                    turkishAdapter.notifyDataSetChanged();


                    YeniBot yeniBot = new YeniBot(TurkishRobot.this);
                    // The field is read again here, so execute must come before it is cleared
                    // below.
                    yeniBot.execute( turkishEditText.getText().toString());

                    turkishEditText.setText("");


                    turkishListView.setSelection(turkishListView.getCount()-1);

                }


            }
        });



    }

    public static class InternetConnection {

        /** CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT */
        public static boolean checkConnection(Context context) {
            // Returns true only when the active network is Wi-Fi or mobile data; no active
            // network, or any other type, gives false.
            final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns to the MainActivity below, which closes this screen, so the back stack does not grow.
     */
    @Override
    public void onBackPressed() {


        Intent intent = new Intent(TurkishRobot.this,MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to the MainActivity already in the task
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);




    }
}
