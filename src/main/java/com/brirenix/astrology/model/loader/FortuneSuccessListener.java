/*
 * Parses a fortune reply into the loader's shared field and reports it. A non-null parse is
 * reported as success even when some periods are missing. The raw reply is cached only when all
 * five periods are present, so a partial reply is shown but not stored. A null parse, or an
 * exception while parsing or saving, is reported as failure.
 */
package com.brirenix.astrology.model.loader;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.astrology.model.bean.FortuneView;

class FortuneSuccessListener implements Response.Listener {
    final int sign;
    final FortuneLoader owner;

    FortuneSuccessListener(FortuneLoader owner, int sign) {
        this.owner = owner;
        this.sign = sign;
    }

    @Override
    public void onResponse(Object response) {
        parseFortune((String) response);
    }

    public void parseFortune(String rsp) {
        try {
            owner.fortune = JSON.parseObject(rsp, FortuneView.class);
            if (owner.fortune != null) {
                if (owner.fortune.getToday() != null
                        && owner.fortune.getTomorrow() != null
                        && owner.fortune.getWeek() != null
                        && owner.fortune.getMonth() != null
                        && owner.fortune.getYear() != null) {
                    owner.saveToDb(sign, owner.fortune.getTs(), rsp);
                }
                owner.notifySuccess();
            } else {
                owner.notifyFailure();
            }
        } catch (Exception ex) {
            owner.notifyFailure();
        }
    }
}
