package ebz.lsds.qamj.os.df;

import java.io.Serializable;

/**
 * Stand-in for the Youmi offer-wall SDK's AppExtraTaskObject (one extra task of an offer).
 * status: 0 not started, 1 in progress, 2 done, 3 expired.
 */
public class AppExtraTaskObject implements Serializable {

    private String adText;
    private int status;
    private int points;

    public AppExtraTaskObject(String adText, int status, int points) {
        this.adText = adText;
        this.status = status;
        this.points = points;
    }

    public String getAdText() {
        return adText;
    }

    public int getStatus() {
        return status;
    }

    public int getPoints() {
        return points;
    }
}
