package ads.sdk.os.df;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ads.sdk.offerwall.os.df.AppDetailObject;

/**
 * Stand-in for the Youmi offer-wall SDK's DiyOfferWallManager under this package name: pages through the
 * offers held by ads.sdk.offerwall.os.df.DiyOfferWallManager, answering on the main thread.
 */
public class DiyOfferWallManager {

    private static DiyOfferWallManager instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DiyOfferWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiyOfferWallManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void loadOfferWallAdList(int type, int pageIndex, int pageSize, final AppSummaryDataInterface callback) {
        final AppSummaryObjectList list = new AppSummaryObjectList();
        List<AppDetailObject> offers = ads.sdk.offerwall.os.df.DiyOfferWallManager.OFFERS;
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < pageIndex * pageSize && i < offers.size(); i++) {
            list.add(new AppSummaryObject(offers.get(i)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadAppSumDataSuccess(context, list);
            }
        });
    }
}
