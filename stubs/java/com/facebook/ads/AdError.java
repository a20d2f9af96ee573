// Stand-in for the ad service (com.facebook.ads): the real SDK is an ad network and is not
// rebuilt here. No ad is ever loaded, so every screen takes its no-ad path.
package com.facebook.ads;

public class AdError {
}
