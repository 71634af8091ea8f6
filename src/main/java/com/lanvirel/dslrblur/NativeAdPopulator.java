/*
 * Binds a native ad to an already inflated ad view, entirely in the constructor: the headline text
 * is copied in and its view registered before setNativeAd hands over the ad, and the shared
 * adDisplayed flag is raised last.
 */
package com.lanvirel.dslrblur;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills an inflated ad_unified_layout with a native ad: its headline goes into the headline view,
 * which is registered with the ad view, and the ad view gets the ad. From then on an ad counts as
 * displayed.
 */
public class NativeAdPopulator {

    public NativeAdPopulator(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);
        adView.setNativeAd(nativeAd);
        DslrBlurApp.adDisplayed = true;
    }
}
