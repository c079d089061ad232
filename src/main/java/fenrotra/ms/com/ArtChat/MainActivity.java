/*
 * Shows the start screen with two text buttons: one opens the TurkishRobot chat screen, and the
 * other, like the back key, asks in a dialog whether to send the app to the background. An
 * interstitial ad is loaded when the screen is created. The field hangibuton records the last
 * button pressed, and when the ad closes a new ad is requested and the action matching that field
 * runs.
 */
package fenrotra.ms.com.ArtChat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fenrotra.ms.com.ArtChat.TurkishR.TurkishRobot;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private TextView mainStart,mainQuit;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    /**
     * 0 until a button is pressed, 1 after start, 2 after quit or back; onAdClosed acts only on 1
     * or 2.
     */
    private int hangibuton = 0;
    private TurkishRobot turkishRobot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gecisAds();

        mainStart = findViewById(R.id.mainStart);
        mainQuit = findViewById(R.id.mainQuit);

        mainStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hangibuton = 1;

                Intent intent= new Intent(MainActivity.this,TurkishRobot.class);
                startActivity(intent);

            }
        });


        mainQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hangibuton = 2;

                cikisFunc();

            }
        });

    }

    private void gecisAds(){

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.gecis_reklam));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

                // Requesting a new ad on every close keeps one loading for the next time.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                // With hangibuton still 0 nothing runs here.
                if (hangibuton ==1){

                    Intent intent= new Intent(MainActivity.this,TurkishRobot.class);
                    startActivity(intent);
                }

                else if (hangibuton==2){
                    cikisFunc();
                }

            }
        });


    }

    /**
     * Builds a new dialog on each call and keeps it in alertDialog so the OK handler can dismiss
     * it; CANCEL has an empty handler.
     */
    private void cikisFunc() {
        builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Are you sure ?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // moveTaskToBack(true) sends the whole task to the background rather than
                // finishing the activity.
                moveTaskToBack(true);
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back behaves like the quit button, including setting the flag that onAdClosed reads.
        hangibuton = 2;
        cikisFunc();

    }
}
