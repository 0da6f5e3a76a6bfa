/*
 * Shows a banner ad and a vertical list of up to sixteen back/home/recents icon sets for the
 * floating nav bar theme, plus a "custom" switch. onCreateView inflates the layout and adds the
 * ad. onViewCreated then opens the shared preferences file and its editor before init builds the
 * list, so the editor exists before any tap or toggle can use it. Choosing an icon row or flipping
 * the switch writes the theme choice to preferences and sends a "styling_navbar" broadcast. The
 * broadcast carries no data, so its receiver can learn the new settings only by reading that
 * preferences file.
 */
package soft.keys.back.buttons.home.keys.Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import soft.keys.back.buttons.home.keys.Adapters.Icons__bg_Adapter;
import soft.keys.back.buttons.home.keys.Adapters.Item_Getter;
import soft.keys.back.buttons.home.keys.Common.ClearTalkLabs_Const;
import soft.keys.back.buttons.home.keys.R;

public class Background_Icons_Theme extends Fragment {
    View view;
    RecyclerView iconsrecycler;
    Icons__bg_Adapter icons__bg_adapter;
    ArrayList<Icons__bg_Adapter.Icon_Model> icon_modelList;
    SwitchCompat toggle_custom;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public String themebg_sub;
    private Intent styling_navbar;
    private boolean isCheckedCustom;
    SharedPreferences spref;
    RelativeLayout layout;
    int ads_const;

    /**
     * Builds the network extras that ask for a non-personalized ad ("npa" set to "1"). They are
     * attached only when the stored ads_const is not 0.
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

        // Converts the screen width from pixels to density-independent units and truncates the
        // result. For example, 1080 px at density 2.75 gives 392.7, so the adaptive banner is
        // requested 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_icons_theme, container, false);

        spref = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // The ad consent value comes from a separate "pref_ads" file. A missing value reads as 0,
        // which selects the plain request below.
        ads_const = spref.getInt("ads_const", 0);

        //Deploying Ads
        layout = view.findViewById(R.id.adView);

        // Ads are added only when the global switch is on; otherwise the adView container stays
        // empty. Both branches build the same adaptive banner and differ only in the request: 0
        // gives a plain request, and any other value attaches the non-personalized extras.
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
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor is created once and kept for the fragment's life. Every later write from the
        // switch, a row tap or sendToService goes through it.
        sharedPreferences = view.getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        init(view);
    }

    private void init(@NonNull View view) {
        iconsrecycler = view.findViewById(R.id.iconsrecycler);
        toggle_custom = view.findViewById(R.id.toggle_custom);
        icon_modelList = new ArrayList<>();

        // Builds one model per index from 1 to 16 by resolving drawable names such as ic_back_3,
        // ic_home_3 and ic_task_3 at run time. getIdentifier yields 0 for a name that has no
        // drawable. Below KitKat nothing is added and the list stays empty.
        for (int i = 1; i <= 16; i++) {
            String backName = "ic_back_" + i;
            String homeName = "ic_home_" + i;
            String taskName = "ic_task_" + i;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                icon_modelList.add(new Icons__bg_Adapter.Icon_Model(getResources().getIdentifier(backName, "drawable", getContext().getPackageName()), getResources().getIdentifier(homeName, "drawable", getContext().getPackageName()), getResources().getIdentifier(taskName, "drawable", getContext().getPackageName())));
            }
        }
        initrecycler();

        // The saved state is applied before the listener is attached, so restoring it neither
        // writes preferences nor broadcasts.
        toggle_custom.setChecked(sharedPreferences.getBoolean("CustomCheck", false));
        toggle_custom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckedCustom = true;
                } else {
                    isCheckedCustom = false;
                }

                // commit writes synchronously, so the flag is on disk before the adapter redraws
                // and before sendToService broadcasts.
                editor.putBoolean("CustomCheck", isChecked);
                editor.commit();
                icons__bg_adapter.notifyDataSetChanged();
                sendToService();
            }
        });
    }

    private void initrecycler() {
        icons__bg_adapter = new Icons__bg_Adapter(getContext(), icon_modelList, new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                // Every row tap selects the same "Bg_Icon" subtype, and the pos argument is not
                // used here.
                themebg_sub = "Bg_Icon";
                sendToService();
            }
        });
        iconsrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        iconsrecycler.setAdapter(icons__bg_adapter);
    }

    public void sendToService() {
        // The intent carries no extras, so the receiver must read "which" and "theme_sub" from
        // shared preferences; that is why both are committed before sending. themebg_sub holds
        // whatever the last row tap set, so it is still null if the switch is flipped before any
        // row is tapped.
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }
}
