// Stand-in for the ad SDK's PublisherAdRequest: an empty request that Builder().build() makes.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
