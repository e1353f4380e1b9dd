/*
 * Single-method callback used to request a retry.
 */
package uz.uza.news.widget;

public interface RetryListener {
    void onRetry();
}
