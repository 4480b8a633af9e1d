/*
 * Lets the user pick one of twelve signs and swaps the luck container to a LuckFragment for it.
 * Each sign image maps to a number, from aquarius as 1 through capricorn as 12, sent as the "star"
 * argument. LuckFragment saves that number under "luck_star_sign", which onCreate here reads back.
 * With no saved sign (-1) the cancel button is hidden; otherwise it reopens the saved sign.
 */
package com.brirenix.astrology.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;

public class SelectSignFragment extends BaseStarFragment implements View.OnClickListener {

    private TextView titleTv;
    private int currentSign = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so the cancel target is the sign saved when this fragment was created;
        // -1 marks that none was saved.
        currentSign = PreferenceStore.getInt("luck_star_sign", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_sign_fragment_layout, container, false);
        View titleContainer = rootView.findViewById(R.id.select_title_container);
        fitStatusBar(titleContainer);
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);

        rootView.findViewById(R.id.select_aquarius_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_pisces_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_aries_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_taurus_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_gemini_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_cancer_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_leo_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_virgo_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_libra_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_scorpio_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_sagittarius_iv).setOnClickListener(this);
        rootView.findViewById(R.id.select_capricorn_iv).setOnClickListener(this);
        // Cancel needs a sign to go back to, so without one it is hidden and gets no listener.
        if (currentSign == -1) {
            rootView.findViewById(R.id.select_title_cancel_tv).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.select_title_cancel_tv).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTv.setText(R.string.select_star_sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reopens the sign read in onCreate; this id has a listener only when that value is
            // not -1.
            case R.id.select_title_cancel_tv:
                openLuckFragment(currentSign);
                break;
            // Numbers follow the order of the images: aquarius 1, pisces 2, and so on up to
            // capricorn 12. The number is the only thing passed to LuckFragment, so it must match
            // what LuckFragment expects for each sign.
            case R.id.select_aquarius_iv:
                openLuckFragment(1);
                break;
            case R.id.select_pisces_iv:
                openLuckFragment(2);
                break;
            case R.id.select_aries_iv:
                openLuckFragment(3);
                break;
            case R.id.select_taurus_iv:
                openLuckFragment(4);
                break;
            case R.id.select_gemini_iv:
                openLuckFragment(5);
                break;
            case R.id.select_cancer_iv:
                openLuckFragment(6);
                break;
            case R.id.select_leo_iv:
                openLuckFragment(7);
                break;
            case R.id.select_virgo_iv:
                openLuckFragment(8);
                break;
            case R.id.select_libra_iv:
                openLuckFragment(9);
                break;
            case R.id.select_scorpio_iv:
                openLuckFragment(10);
                break;
            case R.id.select_sagittarius_iv:
                openLuckFragment(11);
                break;
            case R.id.select_capricorn_iv:
                openLuckFragment(12);
                break;
            default:
                break;
        }
    }

    /**
     * Uses replace without addToBackStack, so this selection screen is not kept on the back stack
     * once a sign is chosen; getActivity() must not be null.
     */
    private void openLuckFragment(int starSign) {
        LuckFragment luckFragment = new LuckFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("star", starSign);
        luckFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager()
                .beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.main_luck_fragment_container, luckFragment)
        .commit();
    }
}
