(function () {
    var p = JSON.parse(xp.getParams());
    var url = 'http://127.0.0.1:8123/api/xingpan/analyze?time=' + p.time
        + '&province=' + encodeURIComponent(p.province)
        + '&city=' + encodeURIComponent(p.city)
        + '&gender=' + encodeURIComponent(p.gender);
    var r = null;
    try {
        r = JSON.parse(xp.request(url, '{}'));
    } catch (e) {
    }
    var ok = r && r.rescode === 0;
    xp.onResult(JSON.stringify(ok ? {sun: r.sun, moon: r.moon, asc: r.asc, detail: r.detail} : {}));
})();
