/*
 * Collects the resource ids of the time selector module in nested classes, giving its code one
 * place to look up view, layout and style ids.
 */
package com.brirenix.timeselector;

/**
 * 资源Id集合类
 */
public final class TimeSelectorResourceIds {

    /**
     * View ids of the timepicker and picker dialog layouts.
     */
    public static final class TimeSelectorViewIds {
        /**
         * Each value is copied from R when the class loads, so it follows any change to the layout
         * ids.
         */
        public static final int year = R.id.year;
        public static final int month = R.id.month;
        public static final int day = R.id.day;
        public static final int hour = R.id.hour;
        public static final int min = R.id.min;
        public static final int picker_title_tv = R.id.picker_title_tv;
        public static final int picker_container_fl = R.id.picker_container_fl;
        public static final int picker_negative_btn = R.id.picker_negative_btn;
        public static final int picker_positive_btn = R.id.picker_positive_btn;
    }

    public static final class TimeSelectorLayoutIds {
        public static final int picker_dialog_layout = R.layout.picker_dialog_layout;
    }

    public static final class TimeSelectorStyleIds {
        public static final int Dialog = R.style.Dialog;
    }
}
