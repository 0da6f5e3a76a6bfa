package soft.keys.back.buttons.home.keys.Common;

/**
 * Ad switches and ad unit ids shared by every screen. The ids are AdMob's published test units.
 */
public class ClearTalkLabs_Const {
    public static final boolean isActive_adMob = true;
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
