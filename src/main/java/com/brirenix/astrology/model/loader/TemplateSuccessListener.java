/*
 * Handles a template reply for TemplateLoader. It parses the reply and, when the reply holds a
 * non-empty template list, stores it raw under type 0 (main) or 1 (bd) before converting it and
 * reporting the items. A null parse or a missing or empty list is reported as failure and nothing
 * is cached. An exception during parsing, saving or conversion is also reported as failure.
 */
package com.brirenix.astrology.model.loader;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.astrology.model.bean.SrvBoardTemplates;
import com.brirenix.astrology.model.helper.BoardItem;

import java.util.ArrayList;

class TemplateSuccessListener implements Response.Listener {
    final TemplateLoader owner;
    final boolean isTemplate;

    TemplateSuccessListener(TemplateLoader owner, boolean isTemplate) {
        this.owner = owner;
        this.isTemplate = isTemplate;
    }

    @Override
    public void onResponse(Object response) {
        parseTemplates((String) response);
    }

    public void parseTemplates(String rsp) {
        try {
            SrvBoardTemplates result = JSON.parseObject(rsp, SrvBoardTemplates.class);
            if (result != null && result.getTemplates() != null && result.getTemplates().size() > 0) {
                int type = isTemplate ? 0 : 1;
                // Saving happens before conversion, so an exception thrown by toItems still leaves
                // this reply cached for the rest of the day.
                owner.saveToDb(type, result.getTs(), rsp);
                ArrayList<BoardItem> items = owner.toItems(result.getTemplates());
                if (items.size() > 0) {
                    owner.notifySuccess(items);
                } else {
                    owner.notifyFailure();
                }
            } else {
                owner.notifyFailure();
            }
        } catch (Exception ex) {
            owner.notifyFailure();
        }
    }
}
