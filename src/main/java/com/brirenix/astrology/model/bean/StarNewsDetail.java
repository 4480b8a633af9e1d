package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for a news article; it has the fields of a board article.
 */
public class StarNewsDetail extends BoardArticle {
}
