package fenrotra.ms.com.ArtChat.TurkishR;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Sends one user message to the chat service and returns the "botsay" field of the JSON reply.
 */
public class YeniBot extends AsyncTask<String, String, String> {

    /**
     * A weak reference keeps a pending request from holding the screen in memory. The reply is
     * dropped if the screen is gone.
     */
    private WeakReference<TurkishRobot> appReference;

    public YeniBot(TurkishRobot context) {
        appReference = new WeakReference<>(context);
    }

    @Override
    protected String doInBackground(String... strings) {

        // Stays empty on a network or JSON failure, and onPostExecute then adds no row but says so.
        String sonuc = "";

        try {
            // UTF-8 URL encoding keeps spaces and non-ASCII letters intact in the query.
            // ignoreContentType lets Jsoup accept a non-HTML reply.
            // The system property chat.service points it at another server (scheme, host and port).
            Document doc = Jsoup.connect(System.getProperty("chat.service", "https://chat-service.example") + "/android_chats/wave/?req=" + URLEncoder.encode(strings[0], "UTF-8")).ignoreContentType(true).get();
            JSONObject jsonObject = new JSONObject(doc.body().text());
            Log.e("qqqqmusususqq",jsonObject.getString("botsay"));
            sonuc = jsonObject.getString("botsay");
            // The listed names in the reply are all shown as "Cesey".
            sonuc = sonuc.replace("Program O", "Cesey");
            sonuc = sonuc.replace("Elizabeth", "Cesey");
            sonuc = sonuc.replace("Jeeney", "Cesey");

        } catch (IOException e) {
            Log.e("qqqq", e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  sonuc;
    }

    @Override
    protected void onPostExecute(String s) {

        TurkishRobot turkishRobot = appReference.get();


        if (turkishRobot != null) {

            if(!s.isEmpty()){

                turkishRobot.YeniBotAsync(s);
            }

            else {
                Toast.makeText(turkishRobot, "No reply", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
