package app.http;

/**
 * 请求的统计信息：开始、结束时间，耗时，错误码和异常
 */
public class RequestMetrics {
    private long startTime;
    private long endTime;
    private long duration;
    private int errorCode;
    private Exception exception;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Setters only store values. Duration is not derived from startTime and endTime, so callers
     * must set it themselves.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
