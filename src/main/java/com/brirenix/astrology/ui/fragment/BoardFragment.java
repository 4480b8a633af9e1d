/*
 * Collects birth data for a star chart (nickname, date, time, province and city, gender), lets the
 * user edit each field through wheel picker dialogs, and runs an analysis whose result arrives as
 * a ZodiacAnalysisBean on the EventBus. Inputs are restored from PreferenceStore in onResume and
 * written back only when analysis starts, so the stored year and nickname are what
 * BoardShowFragment reads when it refreshes. startAnalysis hands a callback to TemplateLoader and
 * shows the loading dialog. onEventMainThread closes the dialog and, on success, stores the sign
 * indexes, builds a bundle with refresh=false and replaces the board container with
 * BoardShowFragment.
 */
package com.brirenix.astrology.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirenix.astrology.R;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.bean.ZodiacAnalysisBean;
import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.model.loader.TemplateLoader;
import com.brirenix.timeselector.view.dateSelector.wheelcity.AddressData;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelView;
import com.brirenix.timeselector.view.dateSelector.wheelcity.adapter.ArrayWheelAdapter;
import com.brirenix.timeselector.view.dateSelector.wheelcity.adapter.TextWheelAdapter;
import com.brirenix.timeselector.view.dateSelector.wheelview.DateTimeSelector;
import com.brirenix.timeselector.view.dateSelector.wheelview.ScreenMetrics;
import com.brirenix.timeselector.view.dialog.PickerDialog;
import com.ralmeza.common.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BoardFragment extends BaseStarFragment implements View.OnClickListener {

    /**
     * Holds the date as year/month/day, for example 2014/4/13. Both showBirthDatePicker and
     * onEventMainThread parse this text, so it must keep the slash format with a four-digit year
     * first.
     */
    TextView yearView;
    /**
     * Holds the time as hour:minute, for example 12:00. showBirthTimePicker splits it at the
     * colon.
     */
    TextView timeView;
    TextView provinceView;
    TextView cityView;
    EditText nickNameEdit;

    String selectedProvince;
    String selectedCity;
    /**
     * Only setGender changes this flag, and saveInputs stores it under is_boy.
     */
    boolean isBoy = true;

    LoadingDialog loadingDialog;

    private TextView titleView;
    private TextView boyView;
    private TextView girlView;
    private TextView startAnalyzeView;
    private RelativeLayout backLayout;

    /**
     * These items are handed to BoardShowFragment as its beans. On a successful analysis with a
     * non-empty detail, a reading item is inserted at index 0.
     */
    ArrayList<BoardItem> bookList = new ArrayList<>();

    /**
     * Built with this fragment when the fragment is constructed, and passed to TemplateLoader in
     * startAnalysis.
     */
    private TemplateLoader.TemplateCallback analysisCallback = new BoardDataListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.board_fragment_layout, container, false);
        fitStatusBar(view.findViewById(R.id.board_title_container));

        nickNameEdit = (EditText) view.findViewById(R.id.nick_name_et);
        titleView = (TextView) view.findViewById(R.id.title_tv);

        yearView = (TextView) view.findViewById(R.id.year_tv);
        timeView = (TextView) view.findViewById(R.id.time_tv);
        provinceView = (TextView) view.findViewById(R.id.province_tv);
        cityView = (TextView) view.findViewById(R.id.city_tv);
        boyView = (TextView) view.findViewById(R.id.boy_tv);
        girlView = (TextView) view.findViewById(R.id.girl_tv);
        startAnalyzeView = (TextView) view.findViewById(R.id.start_analyze_tv);
        backLayout = (RelativeLayout) view.findViewById(R.id.back_rl);

        if (getArguments() != null) {
            boolean todo = getArguments().getBoolean("todo", false);
            backLayout.setVisibility(todo ? View.VISIBLE : View.GONE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        bindClickListeners();

        // Shown while an analysis runs; both the failure and the success branch of the event
        // handler close it.
        loadingDialog = new LoadingDialog.Builder(getContext()).build();
        return view;
    }

    private void bindClickListeners() {
        yearView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        startAnalyzeView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(R.string.my_star_board);
    }

    //ACTION
    @Override
    public void onClick(View v) {
        // The province and city labels open the same picker dialog. The back row swaps in a
        // BoardShowFragment with no arguments, which makes that fragment load from stored
        // preferences.
        switch (v.getId()) {
            case R.id.back_rl:
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.scale_in, R.anim.fade_out)
                        .replace(R.id.main_board_fragment_container, new BoardShowFragment()).commit();
                break;
            case R.id.year_tv:
                showBirthDatePicker();
                break;
            case R.id.time_tv:
                showBirthTimePicker();
                break;
            case R.id.province_tv:
                showCityPicker();
                break;
            case R.id.city_tv:
                showCityPicker();
                break;
            case R.id.boy_tv:
                setGender(true);
                break;
            case R.id.girl_tv:
                setGender(false);
                break;
            case R.id.start_analyze_tv:
                // An empty nickname blocks the analysis with a toast and nothing is saved.
                // Otherwise the inputs are saved before the request starts.
                if (StringUtil.isEmpty(nickNameEdit.getText().toString())) {
                    Toast.makeText(getActivity(), "昵称不能为空哦", Toast.LENGTH_SHORT).show();
                } else {
                    saveInputs();
                    startAnalysis();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paints the chosen option in the theme color and the other in light black, then records the
     * choice. restoreInputs also calls this, so the colors always match the stored value.
     */
    public void setGender(boolean boy){
        int theme = getResources().getColor(R.color.theme_color);
        int light = getResources().getColor(R.color.light_black);
        boyView.setTextColor(boy ? theme : light);
        girlView.setTextColor(boy ? light : theme);
        this.isBoy = boy;
    }

    public void startAnalysis() {
        // The dialog is shown after the request starts; the result event closes it.
        TemplateLoader.getInstance().loadTemplates(analysisCallback);
        loadingDialog.show();
    }

    /**
     * Seeds the date wheel from yearView's text. For 2014/4/13, substring(5) gives 4/13. The month
     * 4 becomes 3 because the wheel takes a zero-based month, the day is 13, and the year is the
     * first four characters, 2014. Text in any other shape throws while it is parsed.
     */
    public void showBirthDatePicker() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View timepickerView = inflater.inflate(R.layout.timepicker, null);
        ScreenMetrics screenMetrics = new ScreenMetrics(getActivity());
        DateTimeSelector wheelMain = new DateTimeSelector(timepickerView);
        wheelMain.screenHeight = screenMetrics.getScreenHeight();
        String time = yearView.getText().toString();
        String month = time.substring(5, time.length());
        int monthNum = Integer.valueOf(month.substring(0, month.indexOf("/")))
                .intValue() - 1;
        String month_day = month.substring(month.indexOf("/") + 1, month.length());
        wheelMain.setDate(
                Integer.valueOf(time.substring(0, 4)).intValue(),
                monthNum,
                Integer.valueOf(month_day).intValue());

        PickerDialog dateDialog = new PickerDialog(getActivity()).builder()
                .setTitle("选择日期")
                .setView(timepickerView)
                .setNegativeButton("取消", new BoardNoopClickListener(this));
        dateDialog.setPositiveButton("确定", new BoardWheelItemClickListener(this,wheelMain));
        dateDialog.show();
    }

    /**
     * Seeds the time wheel from timeView's text: 12:00 splits at the colon into hour 12 and minute
     * 0. A missing colon or non-numeric parts throw.
     */
    public void showBirthTimePicker() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View timepickerView = inflater.inflate(R.layout.timepicker, null);
        ScreenMetrics screenMetrics = new ScreenMetrics(getActivity());
        DateTimeSelector wheelMain = new DateTimeSelector(timepickerView, true);
        wheelMain.screenHeight = screenMetrics.getScreenHeight();
        String time = timeView.getText().toString();
        int hour = Integer.valueOf(time.substring(0, time.indexOf(":")))
                .intValue();
        String minute = time.substring(time.indexOf(":") + 1, time.length());
        int minu = Integer.valueOf(minute).intValue();
        wheelMain.setTime(hour, minu);

        PickerDialog dateDialog = new PickerDialog(getActivity()).builder()
                .setTitle("选择时间")
                .setView(timepickerView)
                .setNegativeButton("取消", new BoardEmptyClickListener(this));
        dateDialog.setPositiveButton("确定", new BoardDayClickListener(this,wheelMain));
        dateDialog.show();
    }

    /**
     * Both location labels share this dialog, and the cancel and confirm buttons each get a
     * listener built with this fragment.
     */
    private void showCityPicker() {
        View view = createCityPickerView();

        PickerDialog dateDialog = new PickerDialog(getActivity()).builder()
                .setTitle("选择出生地")
                .setView(view)
                .setNegativeButton("取消", new BoardCancelClickListener(this));
        dateDialog.setPositiveButton("确定", new BoardResetClickListener(this));
        dateDialog.show();
    }

    /**
     * Adapter for the first wheel. Its item count and item text come straight from
     * AddressData.provinces, so index i shows provinces[i].
     */
    private class CountryAdapter extends TextWheelAdapter {

        private String[] countries = AddressData.provinces;

        /**
         * Constructor
         *
         * @param context the current context
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    /**
     * Builds three linked wheels: provinces, cities and a third wheel that starts hidden with zero
     * visible items. The province wheel's listener holds the city wheel and the city table, and
     * the city wheel's listener holds the third wheel and the district table. These tables have
     * the shapes that updateCityList and updateDistrictList index: cities[i] and districts[i][j].
     */
    private View createCityPickerView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.wheelcity_cities_layout,
                null);

        final String[][] citiesDatas = AddressData.cities;
        final String[][][] countyDatas = AddressData.districts;

        final WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        CountryAdapter cAdapter = new CountryAdapter(getActivity());
        country.setViewAdapter(cAdapter);

        final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);

        final WheelView ccity = (WheelView) view.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);
        ccity.setVisibility(View.GONE);

        country.addChangingListener(new BoardCityWheelListener(this,city,citiesDatas,country));

        city.addChangingListener(new BoardDateWheelListener(this,ccity, countyDatas, country, city));

        ccity.addChangingListener(new BoardCityScrollListener(this));

        // All three wheels start at index 1, the second entry, rather than at 0.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);

        return view;
    }


    /**
     * Fills the city wheel with row i of the city table, so i = 2 shows strCitys[2], using size-18
     * text and a fixed color. It resets the selection to the first city, so a stale index from the
     * previous province is not kept.
     */
    final void updateCityList(WheelView city, String strCitys[][], int i){
        ArrayWheelAdapter<String> lAdapter = new ArrayWheelAdapter<String>(getActivity(), strCitys[i]);
        lAdapter.setTextSize(18);
        lAdapter.setTextColor(0xFFAB92DC); //﹐默认颜色
        city.setViewAdapter(lAdapter);
        city.setCurrentItem(0);
    }

    /**
     * Follows the same pattern for the third wheel, using the list at strCcity[i][j] for province
     * i and city j. Unlike the city list, no text color is set here.
     */
    final void updateDistrictList(WheelView ccity, String strCcity[][][], int i, int j) {
        ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<String>(getActivity(), strCcity[i][j]);
        mAdapter.setTextSize(18);
        ccity.setViewAdapter(mAdapter);
        ccity.setCurrentItem(0);
    }

    //DATA
    @Override
    public void onResume() {
        super.onResume();
        // Inputs are restored on every resume, so text that was edited but not yet saved by an
        // analysis is replaced with the stored values.
        restoreInputs();
        // The guard avoids a second registration. onPause always unregisters; a result posted
        // while paused is sticky, and registering delivers it now.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the analysis result on the main thread, but only while the fragment is registered
     * between onResume and onPause.
     */
    public void onEventMainThread(ZodiacAnalysisBean zab) {
        // Handled once: a later resume does not see this result again.
        EventBus.getDefault().removeStickyEvent(zab);
        // A null result or a missing ascendant counts as failure: the dialog is closed and no
        // navigation happens.
        if (zab == null || zab.getAsc() == null) {
            Toast.makeText(getContext(), "星盘分析失败", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        } else {
            loadingDialog.dismiss();
            zab.save();
            BoardShowFragment fragment = new BoardShowFragment();
            Bundle bundle = new Bundle();
            // Splits the date text at its slashes: 2014/4/13 gives month 4 and day 13, which
            // BoardShowFragment turns into the month sign index.
            String[] ymd = yearView.getText().toString().split("/");
            String month = ymd[1];
            String day = ymd[2];
            bundle.putInt("month", Integer.valueOf(month));
            bundle.putInt("day", Integer.valueOf(day));
            bundle.putString("name", nickNameEdit.getText().toString());
            // 设置星座索引
            int sun = ZodiacHelper.getIndexByName(zab.getSun());
            int asc = ZodiacHelper.getIndexByName(zab.getAsc());
            int moon = ZodiacHelper.getIndexByName(zab.getMoon());
            bundle.putInt("sun", sun);
            bundle.putInt("moon", moon);
            bundle.putInt("asc", asc);
            PreferenceStore.applyInt("zodiac_analysis_asc", asc);
            PreferenceStore.applyInt("zodiac_analysis_moon", moon);
            PreferenceStore.applyInt("zodiac_analysis_sun", sun);
            // refresh=false tells BoardShowFragment to take everything from this bundle instead of
            // loading templates and reading preferences.
            bundle.putBoolean("refresh", false);
            // The reading item is added only when the detail text is non-empty, and it goes to the
            // front of the list.
            if (!StringUtil.isEmpty(zab.getDetail())) {
                BoardItem detailItem = new BoardItem();
                detailItem.setIconRes(R.mipmap.board_reading);
                detailItem.setContent(zab.getDetail());
                detailItem.setTitle("星盘解读");
                bookList.add(0, detailItem);
            }

            TemplateLoader.getInstance().normalizeLines(bookList);
            bundle.putParcelableArrayList("beans", bookList);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.scale_in, R.anim.fade_out)
                    .replace(R.id.main_board_fragment_container, fragment).commit();
        }
    }


    /**
     * Joins the date and time, for example 2014/4/13 12:00, and parses the result with the
     * yyyy/MM/dd HH:mm pattern in the default time zone; the single-digit month still parses. If
     * parsing fails for any reason, the current time is returned instead.
     */
    final long getBirthTimeMillis() {
        String birth = yearView.getText().toString() + " " + timeView.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long result = System.currentTimeMillis();
        try {
            result = format.parse(birth).getTime();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes every input under the keys that restoreInputs reads. The only caller is the analyze
     * click, after the nickname check has passed and right before the analysis starts.
     */
    private void saveInputs(){
        PreferenceStore.applyString("nick_name",nickNameEdit.getText().toString());
        PreferenceStore.applyString("year",yearView.getText().toString());
        PreferenceStore.applyString("time",timeView.getText().toString());
        PreferenceStore.applyString("province",provinceView.getText().toString());
        PreferenceStore.applyString("location",cityView.getText().toString());
        PreferenceStore.applyBoolean("is_boy",isBoy);
    }

    /**
     * Fills the inputs from preferences. The defaults 2014/4/13 and 12:00 are in the formats the
     * date and time pickers parse, so a first run does not break them.
     */
    private void restoreInputs(){
        nickNameEdit.setText(PreferenceStore.getString("nick_name",""));
        yearView.setText(PreferenceStore.getString("year","2014/4/13"));
        timeView.setText(PreferenceStore.getString("time","12:00"));
        provinceView.setText(PreferenceStore.getString("province","北京"));
        cityView.setText(PreferenceStore.getString("location","北京市内"));
        setGender(PreferenceStore.getBoolean("is_boy",true));
    }
}
