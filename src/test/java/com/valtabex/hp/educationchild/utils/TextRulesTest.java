/*
 * Covers three text helpers: the input filter that strips emoji, the check for usable http or
 * https addresses, and collecting image sources from HTML. The last test then applies the callers'
 * rewrite of those sources into signed addresses.
 */
package com.valtabex.hp.educationchild.utils;

import android.text.InputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    private static CharSequence filter(String input) {
        // Filters the whole input with no destination text; under the InputFilter contract a null
        // result means the text is kept as typed.
        return FilterEmojUtils.toFliter().filter(input, 0, input.length(), null, 0, 0);
    }

    @Test
    public void emojiAreDroppedAndPlainTextPasses() {
        assertEquals("宝宝ok", filter("宝宝😀ok").toString());
        // Symbols, a heart with its variation selector and a joined family sequence all disappear,
        // leaving only the name.
        assertEquals("小明", filter("小明☀❤️👨‍👩‍👧").toString());
        // Nothing needs dropping, full-width punctuation included, so the filter returns null.
        assertNull(filter("张三 No.1，你好！"));
    }

    @Test
    public void onlyHttpAddressesAreUsable() {
        assertTrue(JudgeUrlCanUseUtils.isVali("http://127.0.0.1:8080/audio/a.mp3?Expires=1&Signature=x"));
        assertTrue(JudgeUrlCanUseUtils.isVali("https://oss.eduapp.example/a.mp3"));
        // String.valueOf of a null String gives the text "null", which must be refused.
        assertFalse(JudgeUrlCanUseUtils.isVali(String.valueOf((String) null)));
        assertFalse(JudgeUrlCanUseUtils.isVali("/audio/a.mp3"));
        assertFalse(JudgeUrlCanUseUtils.isVali("ftp://host/a.mp3"));
        // A scheme with no host is refused.
        assertFalse(JudgeUrlCanUseUtils.isVali("http://"));
    }

    @Test
    public void imageSourcesAreRewrittenOnce() {
        // The stray quote and the img with no src check that only real src values are taken. The
        // repeated a.jpg must appear once in the result.
        String html = "hello</p ><p><img src=\"/picture/a.jpg\" st\" style=\"max-width:100%;\"><br>"
                + "<img src=\"/picture/b.png\"><img alt=\"x\"><img src=\"/picture/a.jpg\">";
        List<String> srcs = HtmlGetLabelUtils.getHtmlImgLabel(html);
        assertEquals(Arrays.asList("/picture/a.jpg", "/picture/b.png"), srcs);

        // the callers' rewrite: each source replaced everywhere by its signed address
        for (String src : srcs) {
            // Sources are distinct, so each is replaced once everywhere, and addresses already
            // rewritten are not prefixed again.
            html = html.replace(src, "http://oss" + src + "?s=1");
        }
        // Splitting on the signed address counts its occurrences: both a.jpg tags were rewritten.
        assertEquals(2, html.split("http://oss/picture/a.jpg\\?s=1", -1).length - 1);
        // Neither the prefix nor the query suffix was applied twice.
        assertFalse(html.contains("http://osshttp"));
        assertFalse(html.contains("?s=1?s=1"));
    }
}
