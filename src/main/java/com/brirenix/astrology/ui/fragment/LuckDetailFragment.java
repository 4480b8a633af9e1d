/*
 * Shows one LuckInfo as a vertical list. The view holds only a RecyclerView, and onActivityCreated
 * hands the info and the tab index to a LuckDetailAdapter.
 */
package com.brirenix.astrology.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.bean.LuckInfo;
import com.brirenix.astrology.ui.adapter.LuckDetailAdapter;
import com.ralmeza.common.ui.base.BaseFragment;

public class LuckDetailFragment extends BaseFragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.luck_detail_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.luck_detail_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required, since a null getArguments() throws here. info is cast to
        // LuckInfo, and page defaults to 0 when absent.
        LuckInfo info = (LuckInfo) getArguments().get("info");
        int currentTab = getArguments().getInt("page",0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LuckDetailAdapter adapter = new LuckDetailAdapter();
        adapter.setData(info, currentTab);
        recyclerView.setAdapter(adapter);
    }
}
