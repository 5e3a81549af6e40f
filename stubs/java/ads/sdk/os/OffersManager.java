package ads.sdk.os;

import android.content.Context;

/**
 * Stand-in for the Youmi offer-wall SDK's OffersManager: keeps the user id and callback mode it is given.
 */
public class OffersManager {

    private static OffersManager instance;
    private String customUserId;
    private boolean usingServerCallBack;

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
        this.usingServerCallBack = usingServerCallBack;
    }

    public boolean isUsingServerCallBack() {
        return usingServerCallBack;
    }
}
