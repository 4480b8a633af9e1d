/*
 * Shows one news article and its comments for the "articleId" extra. onCreate sends a detail
 * request and a first-page comment request. Both replies arrive as EventBus events on the main
 * thread, so the activity registers before sending and unregisters in onDestroy. Comments arrive
 * page by page: each full page triggers a request for the next page after the last comment id, and
 * a short page ends the chain.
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
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.bean.SrvArticleComments;
import com.brirenix.astrology.model.bean.SrvArticleDetail;
import com.brirenix.astrology.model.bean.StarNewsDetail;
import com.brirenix.astrology.model.net.request.NewsCommentRequest;
import com.brirenix.astrology.model.net.request.NewsDetailRequest;
import com.brirenix.astrology.ui.adapter.StarNewsCommentAdapter;
import com.ralmeza.common.helper.LoadingHelper;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Defaults to 1 when no extra is given; every detail and comment request in this class uses
     * it.
     */
    private int articleId;
    /** 文章 */
    private StarNewsDetail article;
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

    private RecyclerView commentList;
    private StarNewsCommentAdapter commentAdapter;

    /**
     * Size of each comment request; a reply with at least this many comments counts as full and
     * leads to a request for the next page.
     */
    private final int pageSize = 30;

    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        // Registered before the requests go out so that their replies have a subscriber.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        articleId = intent.getIntExtra("articleId", 1);

        initViews();

        initListeners();

        NewsDetailRequest.request(articleId);
        // The first page starts from comment id 0; later pages start from the adapter's last
        // comment id.
        NewsCommentRequest.request(articleId, 0, pageSize);

        loadingHelper = new LoadingHelper(NewsDetailActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

        commentList = (RecyclerView) findViewById(R.id.comment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new StarNewsCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
    }

    private void initListeners(){
        setImmerseLayout(findViewById(R.id.news_detail_title_fl));
        backRl.setOnClickListener(this);

        shareRl.setOnClickListener(this);
        shareWeixinRl.setOnClickListener(this);
        shareCircleRl.setOnClickListener(this);
    }

    private void bindArticle() {
        if(null != article){
            // 刷新文章数据
            newsTitleTv.setText(article.getTitle());
            contentTitleTv.setText(article.getTitle());
            contentWv.loadDataWithBaseURL(null, article.getContent(), "text/html", "utf-8", null);
            publishTimeTv.setText(formatTime(article.getPublishTime()));
            Glide.with(this).load(article.getPoster()).into(newsPosterIv);
        }
    }

    /**
     * Reads the time as epoch milliseconds in the device zone, with no leading zeros on month or
     * day; for example, 0 in a UTC zone gives "1970-1-1 00:00".
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm");
        return format.format(date);
    }

    /**
     * 新闻详情返回
     * @param detail 新闻详情
     */
    public void onEventMainThread(SrvArticleDetail detail) {
        // A non-zero rescode or a missing article leaves the screen unchanged; nothing here
        // retries.
        if (detail.getRescode() != 0) {
            return;
        }
        if (detail.getArticle() == null) {
            return;
        }
        this.article = detail.getArticle();
        bindArticle();
    }

    public void onEventMainThread(SrvArticleComments comments) {
        if(comments.getRescode() != 0) {
            return;
        }
        if(comments.getComments() == null) {
            return;
        }

        commentAdapter.addComments(comments.getComments());

        // 一页已满时继续请求下一页评论
        if(comments.getComments().size() >= pageSize) {
            // Example with pageSize 30: a reply of 30 comments requests more after
            // getLastCommentId(), while a reply of 12, or an empty list, ends paging. A failed
            // page also stops paging through the rescode check.
            NewsCommentRequest.request(articleId, commentAdapter.getLastCommentId(), pageSize);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                this.finish();
                break;
        }

    }
}
