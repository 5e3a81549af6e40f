package ads.sdk.os;

import android.content.Context;

/**
 * Stand-in for the Youmi offer-wall SDK's PointsManager. Points are credited by the app's own server
 * (server callback mode), so the SDK-side balance stays 0.
 */
public class PointsManager {

    private static PointsManager instance;

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public int queryPoints() {
        return 0;
    }
}
