/*
 * A vertical, centered LinearLayout that inflates error_view into itself and keeps its image,
 * title, subtitle and retry button. The setters change those children directly. A click on the
 * retry button is forwarded to the RetryListener if one has been set.
 */
package uz.uza.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.uza.news.R;

/**
 * The error panel: an image, a title, an optional subtitle and a retry button.
 */
public class ErrorView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final Button mRetry;
    private RetryListener mRetryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Because attachToRoot is true, the inflated children become children of this view, and
        // the four lookups below depend on error_view having those ids.
        LayoutInflater.from(context).inflate(R.layout.error_view, this, true);
        mImage = findViewById(R.id.error_image);
        mTitle = findViewById(R.id.error_title);
        mSubtitle = findViewById(R.id.error_subtitle);
        mRetry = findViewById(R.id.error_retry);
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before any listener is set does nothing.
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
    }

    /**
     * Setting a listener replaces the previous one, and passing null stops clicks from being
     * forwarded.
     */
    public void setOnRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    public void setErrorImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    public void setErrorTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setErrorSubtitle(int resId) {
        // The resource's text goes through the CharSequence overload, so setting a subtitle from a
        // resource shows it.
        setErrorSubtitle(getResources().getText(resId));
    }

    /**
     * Null hides the subtitle.
     */
    public void setErrorSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
        // Only null hides the subtitle; an empty string keeps it visible with no text.
        mSubtitle.setVisibility(subtitle == null ? GONE : VISIBLE);
    }

    public void setRetryButtonText(int resId) {
        mRetry.setText(resId);
    }
}
