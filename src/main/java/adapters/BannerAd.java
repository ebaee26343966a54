/*
 * Holds a banner's view together with the callback that receives its events.
 */
package adapters;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A received banner and its view.
 */
public class BannerAd {
    public AdEventCallback callback;
    public UnifiedBannerView bannerView;
}
