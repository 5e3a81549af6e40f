package ads.sdk.os;

import android.content.Context;

/**
 * Stand-in for the Youmi offer-wall SDK's OffersManager. Points are credited by the app's server, so the
 * user id and callback mode it is given are not needed here.
 */
public class OffersManager {

    private static OffersManager instance;

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void setCustomUserId(String customUserId) {
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
    }
}
