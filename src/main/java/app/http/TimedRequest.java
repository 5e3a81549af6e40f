package app.http;

import android.content.Context;

/**
 * 执行相关Http请求的基类
 * <p>
 * 执行Http请求所必须的参数，将通过这个类传参
 * 当执行有异常或请求到结果，会具体填充相应的统计信息，见{@link RequestMetrics}
 * 这个类具体的理解是这样的：
 * 它可以计时，可以通过{@link RequestConfig}传递必须的参数
 * 可以通过记录属性以供外部调用者查看，例如错误代码等
 */
abstract class TimedRequest {

    /**
     * 上下文一般是ApplicationContext
     *
     * @see #TimedRequest(Context, RequestConfig)
     */
    protected Context context;

    /**
     * 执行请求所必须的参数
     *
     * @see #TimedRequest(Context, RequestConfig)
     */
    protected RequestConfig config;

    /**
     * 请求的统计信息
     */
    protected RequestMetrics metrics;

    /**
     * @param context 必须有值
     * @param config  必须有值
     */
    public TimedRequest(Context context, RequestConfig config) {
        // Both arguments are required up front, so a missing context or config fails here rather
        // than later inside performRequest.
        if (context == null || config == null) {
            throw new NullPointerException();
        }

        // Keeping the application context means this request cannot hold an Activity alive past
        // its lifetime.
        this.context = context.getApplicationContext();
        this.config = config;
        this.metrics = new RequestMetrics();
    }

    public RequestMetrics getMetrics() {
        return metrics;
    }

    /**
     * 提供一个通用的方法，供设置错误码
     *
     * @param errorCode 错误码
     * @param exception 异常
     */
    protected void reportFailure(int errorCode, Exception exception) {
        if (metrics != null) {
            metrics.setErrorCode(errorCode);
            metrics.setException(exception);
        }
    }

    /**
     * 具体的执行
     */
    protected abstract void performRequest();

    /**
     * 统一执行代码写在这里
     */
    public synchronized void execute() {
        // The start time is recorded before performRequest runs, so metrics show when the attempt
        // began even if it throws.
        long startTime = System.currentTimeMillis();
        metrics.setStartTime(startTime);
        performRequest();

        // If performRequest throws, the end time and duration are never set; only a normal return
        // fills them.
        long endTime = System.currentTimeMillis();
        metrics.setEndTime(endTime);
        // Duration is wall-clock milliseconds, e.g. start 1000 and end 1250 give 250.
        metrics.setDuration(endTime - startTime);
    }
}
