package com.at.virbac.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLUtil {

    /**
     * Matches decimal ("&#38;") and hex ("&#x26;") references; only a lowercase x is recognised.
     * Group 1 holds the number, with its x if there is one.
     */
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x[0-9a-fA-F]+|[0-9]+);");

    public static Spanned fromHtml(String html) {
        // On N and later, LEGACY mode parses the way the one-argument form does on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Turns entity-escaped text back into plain characters, e.g. "&lt;p&gt;Tom &amp; Co&lt;/p&gt;"
     * gives "<p>Tom & Co</p>". Real tags in the text are kept as they are. "&amp;" is replaced
     * last, so "&amp;lt;" gives "&lt;" and is not unescaped twice.
     */
    public static String unescapeHTML(String text) {
        Matcher matcher = NUMERIC_ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String code = matcher.group(1);
            int codePoint = code.startsWith("x")
                    ? Integer.parseInt(code.substring(1), 16) : Integer.parseInt(code);
            // quoteReplacement stops a decoded "$" or "\" from being read as a group reference or
            // an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
        }
        matcher.appendTail(sb);
        return sb.toString()
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&nbsp;", "\u00A0")
                .replace("&amp;", "&");
    }
}
