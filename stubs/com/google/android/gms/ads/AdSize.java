// Stand-in for the ad service, which is not rebuilt here: a banner size, and nothing more.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
