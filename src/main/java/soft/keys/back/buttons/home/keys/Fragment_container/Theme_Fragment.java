/*
 * A theme screen that stacks a banner ad over a two-tab pager, "Background" for bundled images and
 * "GIF" for animated ones. onCreateView builds the ad the same way the icon-set screen does,
 * reading the same "pref_ads" consent value. It then attaches MyAdapter and links the TabLayout to
 * the pager, so the tab titles come from getPageTitle. It implements both pages' image_gradient
 * interfaces with an empty method, while the pages take their listener from the activity they
 * attach to.
 */
package soft.keys.back.buttons.home.keys.Fragment_container;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import soft.keys.back.buttons.home.keys.Common.ClearTalkLabs_Const;
import soft.keys.back.buttons.home.keys.R;

public class Theme_Fragment extends Fragment implements View.OnClickListener, GIF_image_Fragment.image_gradient, Background_image_Fragment.image_gradient {
    Context mContext;
    MyAdapter adapter;
    ViewPager viewpagerthemebg;
    TabLayout tabLayout;
    SharedPreferences spref;
    RelativeLayout layout;
    int ads_const;

    /**
     * Extras that request a non-personalized ad. They are used only when ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Same width conversion as the icon-set screen: pixel width divided by density, truncated
        // to whole dp, for example 1440 px at density 3.5 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_theme, container, false);
        tabLayout = view.findViewById(R.id.tabthemebg);
        viewpagerthemebg = view.findViewById(R.id.viewpagerthemebg);

        spref = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        //Deploying Ads
        layout = view.findViewById(R.id.adView);

        // The ad is added only when the global switch is on. ads_const 0 sends a plain request,
        // and any other stored value attaches the non-personalized extras.
        if (ClearTalkLabs_Const.isActive_adMob)
        {
            if (ads_const == 0)
            {
                AdView mAdView = new AdView(getActivity());
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
            else
            {
                AdView mAdView = new AdView(getActivity());
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        // The pager's pages live in this fragment's child manager, so they go with its view.
        adapter = new MyAdapter(getChildFragmentManager());
        viewpagerthemebg.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpagerthemebg);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        }
    }

    /**
     * Satisfies both page interfaces at once because their methods share one signature. The body
     * is empty, so calls arriving here have no effect.
     */
    @Override
    public void image_gradient(boolean isChecked) {}


    //Adapter for view pager Fragments
    public static class MyAdapter extends FragmentPagerAdapter {
        /**
         * Fixed page count. getItem and getPageTitle treat position 0 as the image page and every
         * other position as GIF, so raising this would add extra GIF pages.
         */
        private static int NUM_ITEMS = 2;
        String title;

        public MyAdapter(FragmentManager fragmentManager) {
            // The single-argument constructor keeps FragmentPagerAdapter's behaviour of calling
            // setUserVisibleHint on pages as they change. The pages rely on that call to re-sync
            // their switches.
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // The pager asks for a fragment only when it holds none for that position. title is
            // set just for page 0 and is not read anywhere in this class.
            switch (position) {
                case 0:
                    title = "Background";
                    return Background_image_Fragment.newInstance(0, "Page # 1");
                default:
                    return GIF_image_Fragment.newInstance(1, "Page # 2");
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page order in getItem: 0 is "Background", and any other position
            // is "GIF".
            return position == 0 ? "Background" : "GIF";
        }
    }

}
