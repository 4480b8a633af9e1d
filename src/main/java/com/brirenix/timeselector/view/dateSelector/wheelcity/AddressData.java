/*
 * Splits each space-separated row of DATA once, in the static initializer, into three tables that
 * share the row index. The first word of a row becomes provinces[p] and the remaining words become
 * cities[p]. Each city also gets a district array holding only its own name. Every table is filled
 * for every row before any of them can be read, so provinces[p], cities[p][c] and
 * districts[p][c][0] line up for any valid p and c.
 */
package com.brirenix.timeselector.view.dateSelector.wheelcity;

import java.util.Arrays;

/**
 * Provincial divisions of China and their prefecture-level cities. districts[p][c] holds only
 * the name of city c, as no district is picked.
 */
public final class AddressData {

    // 每行: 省份 城市...
    private static final String[] DATA = {
            "北京 北京市内 昌平 大兴 房山 怀柔 门头沟 密云 平谷 顺义 通州 延庆",
            "天津 天津市内 宝坻 北辰 滨海新区 东丽 蓟州 津南 静海 宁河 武清 西青",
            "河北 石家庄 唐山 秦皇岛 邯郸 邢台 保定 张家口 承德 沧州 廊坊 衡水",
            "山西 太原 大同 阳泉 长治 晋城 朔州 晋中 运城 忻州 临汾 吕梁",
            "内蒙古 呼和浩特 包头 乌海 赤峰 通辽 鄂尔多斯 呼伦贝尔 巴彦淖尔 乌兰察布 兴安盟 锡林郭勒盟 阿拉善盟",
            "辽宁 沈阳 大连 鞍山 抚顺 本溪 丹东 锦州 营口 阜新 辽阳 盘锦 铁岭 朝阳 葫芦岛",
            "吉林 长春 吉林 四平 辽源 通化 白山 松原 白城 延边",
            "黑龙江 哈尔滨 齐齐哈尔 鸡西 鹤岗 双鸭山 大庆 伊春 佳木斯 七台河 牡丹江 黑河 绥化 大兴安岭",
            "上海 上海市内 宝山 崇明 奉贤 嘉定 金山 闵行 浦东新区 青浦 松江",
            "江苏 南京 无锡 徐州 常州 苏州 南通 连云港 淮安 盐城 扬州 镇江 泰州 宿迁",
            "浙江 杭州 宁波 温州 嘉兴 湖州 绍兴 金华 衢州 舟山 台州 丽水",
            "安徽 合肥 芜湖 蚌埠 淮南 马鞍山 淮北 铜陵 安庆 黄山 滁州 阜阳 宿州 六安 亳州 池州 宣城",
            "福建 福州 厦门 莆田 三明 泉州 漳州 南平 龙岩 宁德",
            "江西 南昌 景德镇 萍乡 九江 新余 鹰潭 赣州 吉安 宜春 抚州 上饶",
            "山东 济南 青岛 淄博 枣庄 东营 烟台 潍坊 济宁 泰安 威海 日照 临沂 德州 聊城 滨州 菏泽",
            "河南 郑州 开封 洛阳 平顶山 安阳 鹤壁 新乡 焦作 濮阳 许昌 漯河 三门峡 南阳 商丘 信阳 周口 驻马店 济源",
            "湖北 武汉 黄石 十堰 宜昌 襄阳 鄂州 荆门 孝感 荆州 黄冈 咸宁 随州 恩施 仙桃 潜江 天门 神农架",
            "湖南 长沙 株洲 湘潭 衡阳 邵阳 岳阳 常德 张家界 益阳 郴州 永州 怀化 娄底 湘西",
            "广东 广州 韶关 深圳 珠海 汕头 佛山 江门 湛江 茂名 肇庆 惠州 梅州 汕尾 河源 阳江 清远 东莞 中山 潮州 揭阳 云浮",
            "广西 南宁 柳州 桂林 梧州 北海 防城港 钦州 贵港 玉林 百色 贺州 河池 来宾 崇左",
            "海南 海口 三亚 三沙 儋州 五指山 琼海 文昌 万宁 东方 定安 屯昌 澄迈 临高 白沙 昌江 乐东 陵水 保亭 琼中",
            "重庆 重庆市内 万州 涪陵 黔江 长寿 江津 合川 永川 南川 綦江 大足 璧山 铜梁 潼南 荣昌 开州 梁平 武隆 城口 丰都 垫江 忠县 云阳 奉节 巫山 巫溪 石柱 秀山 酉阳 彭水",
            "四川 成都 自贡 攀枝花 泸州 德阳 绵阳 广元 遂宁 内江 乐山 南充 眉山 宜宾 广安 达州 雅安 巴中 资阳 阿坝 甘孜 凉山",
            "贵州 贵阳 六盘水 遵义 安顺 毕节 铜仁 黔西南 黔东南 黔南",
            "云南 昆明 曲靖 玉溪 保山 昭通 丽江 普洱 临沧 楚雄 红河 文山 西双版纳 大理 德宏 怒江 迪庆",
            "西藏 拉萨 日喀则 昌都 林芝 山南 那曲 阿里",
            "陕西 西安 铜川 宝鸡 咸阳 渭南 延安 汉中 榆林 安康 商洛",
            "甘肃 兰州 嘉峪关 金昌 白银 天水 武威 张掖 平凉 酒泉 庆阳 定西 陇南 临夏 甘南",
            "青海 西宁 海东 海北 黄南 海南 果洛 玉树 海西",
            "宁夏 银川 石嘴山 吴忠 固原 中卫",
            "新疆 乌鲁木齐 克拉玛依 吐鲁番 哈密 昌吉 博尔塔拉 巴音郭楞 阿克苏 克孜勒苏 喀什 和田 伊犁 塔城 阿勒泰 石河子 阿拉尔 图木舒克 五家渠 北屯 铁门关 双河 可克达拉 昆玉 胡杨河",
            "台湾 台北 新北 桃园 台中 台南 高雄 基隆 新竹 嘉义 苗栗 彰化 南投 云林 屏东 宜兰 花莲 台东 澎湖 金门 连江",
            "香港 香港岛 九龙 新界",
            "澳门 澳门半岛 氹仔 路环"
    };

    /**
     * One entry per DATA row, in row order, so index p means the same province in all three
     * tables.
     */
    public static final String[] provinces = new String[DATA.length];
    public static final String[][] cities = new String[DATA.length][];
    public static final String[][][] districts = new String[DATA.length][][];

    static {
        for (int p = 0; p < DATA.length; p++) {
            // For example, the row 香港 香港岛 九龙 新界 splits into four words: the province and three
            // cities.
            String[] names = DATA[p].split(" ");
            provinces[p] = names[0];
            // Copying from index 1 drops the province name; a row with only a province would give
            // an empty city array.
            cities[p] = Arrays.copyOfRange(names, 1, names.length);
            // Sized to the city count so districts[p][c] exists for every city c.
            districts[p] = new String[cities[p].length][];
            for (int c = 0; c < cities[p].length; c++) {
                // A wheel fed from districts[p][c] therefore shows exactly one item, the city
                // itself.
                districts[p][c] = new String[] {cities[p][c]};
            }
        }
    }
}
