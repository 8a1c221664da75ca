/*
 * Centers its first child view inside itself and sizes itself from that child. When there is no
 * visible child, it sizes itself from the delegate's ad size instead. The listener, size and
 * unit-id accessors all pass straight through to the delegate, so it must be set before any of
 * them is called; only onMeasure catches the resulting NullPointerException.
 */
package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.adclient.AdViewImpl;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.internal.ads.ed0;

/**
 * This class, AdView, is a view that displays advertisements.
 */
public final class AdView extends ViewGroup {

    public AdViewImpl delegate;

    protected AdView(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean ignore, int left, int top, int right, int bottom) {
        View child = this.getChildAt(0);
        // 8 is View.GONE: a gone child takes up no space, so it is not placed.
        if (child != null && child.getVisibility() != 8) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Offsets are relative to this view, so its own width is right minus left. For
            // example, width 300 with a 200-wide child gives childLeft 50, and the child spans 50
            // to 250.
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            child.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = this.getChildAt(0);
        int width = 0;
        int height = 0;
        AdSize adSize = null;

        if (child != null && child.getVisibility() != 8) {
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        } else {
            // Without a visible child, the ad size is converted to pixels for this context's
            // screen density. If the ad size is null or unavailable, width and height stay 0 and
            // only the suggested minimum applies.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                ed0.e("Unable to retrieve ad size.", e);
            }

            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            }
        }

        // resolveSize then lets an exact measure spec replace the wanted size and an at-most spec
        // cap it.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(
                View.resolveSize(width, widthMeasureSpec),
                View.resolveSize(height, heightMeasureSpec));
    }

    @NonNull
    public AdListener getAdListener() {
        return delegate.getAdListener();
    }

    public AdSize getAdSize() {
        return delegate.getAdSize();
    }

    @NonNull
    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    public void setAdListener(@NonNull AdListener listener) {
        delegate.setAdListener(listener);
    }

    public void setAdSize(@NonNull AdSize adSize) {
        delegate.setAdSize(adSize);
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }
}
