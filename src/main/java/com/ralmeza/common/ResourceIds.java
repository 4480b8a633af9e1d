/*
 * Copies generated R resource ids into nested holder classes grouped by kind: styles, views,
 * strings, animations and layouts. Other code then refers to them as, for example,
 * ResourceIds.StringIds.app_name rather than using R directly. Each field takes its value from R
 * when its holder class is initialised. CommonStrings.getUpdateUrl, for example, passes
 * StringIds.build_update_url to Context.getString.
 */
package com.ralmeza.common;

/**
 * 资源Id集合类，文本等
 */

public final class ResourceIds {

    /**
     * Style resource ids, one of them named for a pop-up window's animation and one named Dialog.
     */
    public static final class StyleIds {
        public static final int popwin_anim_style = R.style.popwin_anim_style;
        public static final int Dialog = R.style.Dialog;
    }

    /**
     * View ids; most come in sets that share a prefix and differ only by the _iv, _tv and _layout
     * suffixes, alongside the pop-up layout, title and close ids.
     */
    public static final class ViewIds {
        public static final int close_share_btn = R.id.close_share_btn;
        public static final int close_share_rl = R.id.close_share_rl;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int pop_layout = R.id.pop_layout;
        public static final int pop_layout_background = R.id.pop_layout_background;
        public static final int qq_iv = R.id.qq_iv;
        public static final int qq_layout = R.id.qq_layout;
        public static final int qq_tv = R.id.qq_tv;
        public static final int qq_zone_iv = R.id.qq_zone_iv;
        public static final int qq_zone_layout = R.id.qq_zone_layout;
        public static final int qq_zone_tv = R.id.qq_zone_tv;
        public static final int share_title = R.id.share_title;
        public static final int weibo_iv = R.id.weibo_iv;
        public static final int weibo_layout = R.id.weibo_layout;
        public static final int weibo_tv = R.id.weibo_tv;
        public static final int weixin_iv = R.id.weixin_iv;
        public static final int weixin_layout = R.id.weixin_layout;
        public static final int weixin_tv = R.id.weixin_tv;
        public static final int wx_circle_iv = R.id.wx_circle_iv;
        public static final int wx_circle_layout = R.id.wx_circle_layout;
        public static final int wx_circle_tv = R.id.wx_circle_tv;
        public static final int msg_tv = R.id.msg_tv;
        public static final int pb = R.id.pb;
    }

    /**
     * String resource ids; build_update_url is the one resolved by CommonStrings.getUpdateUrl, and
     * the dialog ok, cancel and title strings sit beside it.
     */
    public static final class StringIds {
        public static final int LOADING = R.string.LOADING;
        public static final int app_is_interesting = R.string.app_is_interesting;
        public static final int app_name = R.string.app_name;
        public static final int build_default_share_thumb = R.string.build_default_share_thumb;
        public static final int build_down_package_path_name = R.string.build_down_package_path_name;
        public static final int build_share_source = R.string.build_share_source;
        public static final int build_share_title = R.string.build_share_title;
        public static final int build_update_url = R.string.build_update_url;
        public static final int click_to_view_wuliao = R.string.click_to_view_wuliao;
        public static final int dialog_cancel = R.string.dialog_cancel;
        public static final int dialog_default_title = R.string.dialog_default_title;
        public static final int dialog_ok = R.string.dialog_ok;
        public static final int qq_tv_text = R.string.qq_tv_text;
        public static final int qq_zone_tv_text = R.string.qq_zone_tv_text;
        public static final int set_QQ_Avatar = R.string.set_QQ_Avatar;
        public static final int share_title_text = R.string.share_title_text;
        public static final int weibo_tv_text = R.string.weibo_tv_text;
        public static final int weixin_tv_text = R.string.weixin_tv_text;
        public static final int wx_circle_tv_text = R.string.wx_circle_tv_text;
    }

    /**
     * Animation resource ids, including paired in and out variants of alpha_scale.
     */
    public static final class AnimIds {
        public static final int alpha_scale_in = R.anim.alpha_scale_in;
        public static final int alpha_scale_in_new = R.anim.alpha_scale_in_new;
        public static final int alpha_scale_out = R.anim.alpha_scale_out;
        public static final int alpha_scale_out_new = R.anim.alpha_scale_out_new;
        public static final int anim_null = R.anim.anim_null;
        public static final int zoomout = R.anim.zoomout;
    }

    /**
     * Layout resource ids, kept apart from the view ids of the views they contain.
     */
    public static final class LayoutIds {
        public static final int progresss_dialog_layout = R.layout.progresss_dialog_layout;
        public static final int share_popwindow_layout = R.layout.share_popwindow_layout;
    }

}
