/*
 * Shows the saved star chart: the month sign icon, the nickname, the sun, moon and ascendant
 * names, and a four-column grid of reading items. onCreate chooses the data source: a bundle from
 * BoardFragment with refresh=false, or otherwise preferences plus a template load through
 * TemplateLoader. onActivityCreated then fills the views and attaches the click listeners, and
 * openBook starts BookActivity with a sign index.
 */
package com.brirenix.astrology.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.model.loader.TemplateLoader;
import com.brirenix.astrology.ui.activity.BookActivity;
import com.brirenix.astrology.ui.adapter.BoardDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardShowFragment extends BaseStarFragment {

    private TextView titleView;
    private RecyclerView recyclerView;

    private ImageView signImage;
    private TextView nameView;
    private TextView sunView;
    private TextView moonView;
    private TextView ascView;
    private TextView editInfoView;
    private View sunLayout;
    private View moonLayout;
    private View ascLayout;

    private int monthSignIndex;
    private String nickName;
    int sunSign;
    int moonSign;
    int ascSign;

    BoardDetailAdapter adapter = new BoardDetailAdapter();
    List<BoardItem> beans = new ArrayList<>();

    private TemplateLoader.TemplateCallback analysisCallback = new BoardShowDataListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        boolean refresh = true;
        // With no arguments, refresh stays true, as when the back row in BoardFragment opens this
        // fragment.
        if (getArguments() != null) {
            refresh = getArguments().getBoolean("refresh", true);
        }
        // When refresh is false, the bundle must hold beans, month, day, name and the three sign
        // indexes.
        if (!refresh) {
            beans = getArguments().getParcelableArrayList("beans");
            int month = getArguments().getInt("month");
            int day = getArguments().getInt("day");
            monthSignIndex = ZodiacHelper.getZodiacIndex(month, day);
            nickName = getArguments().getString("name");
            sunSign = getArguments().getInt("sun");
            moonSign = getArguments().getInt("moon");
            ascSign = getArguments().getInt("asc");
        } else {
            // Template loading starts here with the callback. beans is not assigned on this path,
            // so at this point it keeps its initial empty list.
            TemplateLoader.getInstance().loadTemplates(analysisCallback);


            // The default 2014/4/13 splits into three parts, giving month 4 and day 13. A stored
            // year with fewer than three parts falls back to index 1, while non-numeric parts
            // throw.
            String time = PreferenceStore.getString("year","2014/4/13");
            String[] ymd = time.split("/");
            if (ymd.length < 3) {
                monthSignIndex = 1;    // 设置一个默认
            } else {
                int month = Integer.valueOf(ymd[1]);
                int day = Integer.valueOf(ymd[2]);
                monthSignIndex = ZodiacHelper.getZodiacIndex(month, day);
            }
            nickName = PreferenceStore.getString("nick_name","");

            // These are the sign indexes saved by BoardFragment after a successful analysis; 1 is
            // used when none has been saved.
            sunSign = PreferenceStore.getInt("zodiac_analysis_sun", 1);
            // 月亮
            moonSign = PreferenceStore.getInt("zodiac_analysis_moon", 1);
            // 上升
            ascSign = PreferenceStore.getInt("zodiac_analysis_asc", 1);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.board_show_fragment_layout, container, false);
        fitStatusBar(view.findViewById(R.id.board_show_title_container));
        titleView = (TextView) view.findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.board_show_recycler_view);
        signImage = (ImageView) view.findViewById(R.id.board_show_sign_iv);
        nameView = (TextView) view.findViewById(R.id.board_show_name_tv);
        editInfoView = (TextView) view.findViewById(R.id.board_show_edit_info_tv);
        sunView = (TextView) view.findViewById(R.id.board_show_sun_tv);
        moonView = (TextView) view.findViewById(R.id.board_show_moon_tv);
        ascView = (TextView) view.findViewById(R.id.board_show_up_tv);
        sunLayout = view.findViewById(R.id.board_show_sun_ll);
        moonLayout = view.findViewById(R.id.board_show_moon_ll);
        ascLayout = view.findViewById(R.id.board_show_up_ll);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(R.string.my_star_board);

        // 设置太阳星座标志
        signImage.setImageResource(ZodiacHelper.getPurpleIconRes(monthSignIndex));
        nameView.setText(nickName);

        // Each sign index becomes a display name through the string resource that
        // ZodiacHelper.getNameRes returns.
        int sunNameRes = ZodiacHelper.getNameRes(sunSign);
        sunView.setText(getString(sunNameRes));
        int moonNameRes = ZodiacHelper.getNameRes(moonSign);
        moonView.setText(getString(moonNameRes));
        int ascNameRes = ZodiacHelper.getNameRes(ascSign);
        ascView.setText(getString(ascNameRes));

        // The grid has four columns, and the adapter gets the beans chosen in onCreate.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter.setItems(beans);
        adapter.setOnItemClickListener(new BoardNewsLinkListener(this));
        recyclerView.setAdapter(adapter);

        editInfoView.setOnClickListener(new OpenBoardClickListener(this));

        sunLayout.setOnClickListener(new ShowSunDetailClickListener(this));

        ascLayout.setOnClickListener(new ShowMoonDetailClickListener(this));

        moonLayout.setOnClickListener(new BoardShowClickListener(this));

    }

    /**
     * Opens BookActivity with the given sign index in the star extra.
     */
    void openBook(int star) {
        Intent i = new Intent();
        i.putExtra("star", star);
        i.setClass(getContext(), BookActivity.class);
        startActivity(i);
    }
}
