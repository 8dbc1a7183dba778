/*
 * Application subclass that, when the app process starts, keeps a static reference to itself and
 * creates one Volley request queue for the whole app to share. getInstance returns null until
 * onCreate has run.
 */
package quarorio.birthdayinvitationmaker;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class App extends Application {

    private static App instance;
    public RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
    }
}
