// Stand-in for the ad SDK's PublisherAdView: a plain view that the layout can hold; loadAd shows no ad and destroy has nothing to release.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public void destroy() {
    }
}
