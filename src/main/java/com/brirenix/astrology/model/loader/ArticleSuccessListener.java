package com.brirenix.astrology.model.loader;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.astrology.model.bean.SrvBoardArticle;

class ArticleSuccessListener implements Response.Listener {
    final ArticleLoader owner;

    ArticleSuccessListener(ArticleLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        parseArticle((String) response);
    }

    /**
     * Only a result with rescode 0 and a non-null article is delivered; any other result, and any
     * exception while parsing or delivering, is reported as failure.
     */
    public void parseArticle(String rsp) {
        try {
            SrvBoardArticle result = JSON.parseObject(rsp, SrvBoardArticle.class);
            if (result == null || result.getRescode() != 0 || result.getXarticle() == null) {
                owner.notifyFailure();
            } else {
                owner.deliver(result);
            }
        } catch (Exception ex) {
            owner.notifyFailure();
        }
    }
}
