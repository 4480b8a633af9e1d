/*
 * Shows one chart-reading article in one of two modes, chosen by Intent extras. With a non-empty
 * "api" extra it asks ArticleLoader to fetch the article and shows a loading dialog meanwhile;
 * otherwise it renders the "content" extra as HTML under a fixed title. BoardNewsCallback returns
 * the fetch result by posting ArticleLoadedTask or LoadFailedTask to the UI thread. Those tasks
 * write the package-private fields loadingDialog, scrollView, errorView, article and isLoading,
 * and call bindArticle. isLoading is what lets onResume show the dialog while a fetch is still
 * pending.
 */
package com.brirenix.astrology.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.bean.BoardArticle;
import com.brirenix.astrology.model.loader.ArticleLoader;
import com.brirenix.astrology.ui.adapter.StarNewsCommentAdapter;
import com.brirenix.astrology.c.StringUtil;
import com.ralmeza.common.loading.LoadingDialog;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 星盘文章展示界面
 */
public class BoardNewsActivity extends BaseFragActivity implements View.OnClickListener {

    // 文章标题
    private TextView newsTitleTv;
    // WebView标题
    private TextView contentTitleTv;
    // 文章发布时间
    private TextView publishTimeTv;
    // 文章配图
    private ImageView newsPosterIv;
    // WebView
    private WebView contentWv;

    // 返回按钮
    private RelativeLayout backRl;
    // 分享按钮
    private RelativeLayout shareRl;
    // 微信按钮
    private RelativeLayout shareWeixinRl;
    // 朋友圈按钮
    private RelativeLayout shareCircleRl;

    /**
     * Built in onCreate before the load starts, so the callback tasks and onResume can use it.
     */
    LoadingDialog loadingDialog;
    /**
     * The callback tasks swap this view and errorView: success shows the content, failure shows
     * the error view.
     */
    ScrollView scrollView;
    View errorView;

    BoardArticle article;
    /**
     * Set to true just before the load is requested and back to false by either callback task;
     * onResume shows the dialog only while it is true.
     */
    boolean isLoading = false;

    /**
     * Holds this activity so load results route back into its fields.
     */
    private ArticleLoader.ArticleCallback loadListener = new BoardNewsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_news);

        Intent intent = getIntent();
        String apiUrl = intent.getStringExtra("api");
        String content = intent.getStringExtra("content");

        initViews();

        initListeners();

        loadingDialog = new LoadingDialog.Builder(this).build();
        if (!StringUtil.isEmpty(apiUrl)) {
            isLoading = true;
            ArticleLoader.getInstance().load(apiUrl, loadListener);
        }else{
            isLoading = false;
            newsTitleTv.setText("星盘解读");
            contentTitleTv.setText("星盘解读");
            newsPosterIv.setVisibility(View.GONE);
            publishTimeTv.setVisibility(View.GONE);
            contentWv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

    }

    private void initViews(){
        newsTitleTv = (TextView) findViewById(R.id.news_title_tv);
        contentTitleTv = (TextView) findViewById(R.id.content_title_tv);
        publishTimeTv = (TextView) findViewById(R.id.publish_time_tv);
        newsPosterIv = (ImageView) findViewById(R.id.news_poster_iv);
        contentWv = (WebView) findViewById(R.id.content_wv);

        backRl = (RelativeLayout) findViewById(R.id.back_rl);

        shareRl = (RelativeLayout) findViewById(R.id.share_rl);
        shareWeixinRl = (RelativeLayout) findViewById(R.id.share_weixin_rl);
        shareCircleRl = (RelativeLayout) findViewById(R.id.share_circle_rl);
        errorView = findViewById(R.id.board_news_error_rl);
        scrollView = (ScrollView) findViewById(R.id.board_news_sv);

        RecyclerView commentList = (RecyclerView) findViewById(R.id.comment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        commentList.setLayoutManager(layoutManager);
        StarNewsCommentAdapter adapter = new StarNewsCommentAdapter(this);
        commentList.setAdapter(adapter);
    }

    private void initListeners(){
        setImmerseLayout(findViewById(R.id.news_detail_title_fl));
        backRl.setOnClickListener(this);

        shareRl.setOnClickListener(this);
        shareWeixinRl.setOnClickListener(this);
        shareCircleRl.setOnClickListener(this);
    }

    /**
     * Called by ArticleLoadedTask on the UI thread; does nothing while article is null.
     */
    final void bindArticle() {
        if(null != article){
            newsTitleTv.setText(article.getTitle());
            contentTitleTv.setText(article.getTitle());
            contentWv.loadDataWithBaseURL(null, article.getContent(), "text/html", "utf-8", null);
            publishTimeTv.setText(formatTime(article.getPublishTime()));
            Glide.with(this).load(article.getPoster()).into(newsPosterIv);
        }
    }


    /**
     * Treats the time as epoch milliseconds in the device zone, with no leading zeros on month or
     * day; for example, 0 in a UTC zone gives "1970-1-1 00:00".
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                this.finish();
                break;
        }

    }

    /**
     * Runs after onCreate, so a pending fetch shows the dialog once the screen is visible, and
     * again on return if the fetch has not yet finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isLoading){
            loadingDialog.show();
        }
    }
}
