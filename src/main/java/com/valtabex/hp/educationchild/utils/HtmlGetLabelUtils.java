/*
 * Parses HTML with Jsoup and collects the trimmed src of each img tag that has a src attribute.
 */
package com.valtabex.hp.educationchild.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 取出富文本中所有图片标签的地址，供调用处换成 OSS 签名地址
 */
public class HtmlGetLabelUtils {

    /**
     * @return 各 img 的 src，去掉空值与重复（调用处对每个地址整体替换一次）
     */
    public static List<String> getHtmlImgLabel(String html) {
        // LinkedHashSet keeps first-seen order while dropping repeats, so two tags with the same
        // src yield a single entry.
        Set<String> srcs = new LinkedHashSet<>();
        for (Element img : Jsoup.parse(html).select("img[src]")) {
            String src = img.attr("src").trim();
            if (!src.isEmpty()) {
                srcs.add(src);
            }
        }
        return new ArrayList<>(srcs);
    }
}
