// Stand-in for TinyPinyin (not served): upper-case pinyin of Chinese text; words in the configured dictionaries first, else pinyin4j's first reading.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> sDicts = new ArrayList<>();

    private Pinyin() {
    }

    public static void init(Config config) {
        sDicts = config == null ? new ArrayList<>() : new ArrayList<>(config.dicts);
    }

    public static Config newConfig() {
        return new Config();
    }

    public static boolean isChinese(char c) {
        return readings(c) != null;
    }

    /** The first reading, e.g. "ZHONG"; a character that is not Chinese is returned as it is. */
    public static String toPinyin(char c) {
        String[] readings = readings(c);
        return readings == null ? String.valueOf(c) : readings[0];
    }

    /** Readings of each character (dictionary words take their given readings) joined by the separator. */
    public static String toPinyin(String text, String separator) {
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            String word = null;
            PinyinDict from = null;
            for (PinyinDict dict : sDicts) {
                for (String w : dict.words()) {
                    if ((word == null || w.length() > word.length()) && !w.isEmpty() && text.startsWith(w, i)) {
                        word = w;
                        from = dict;
                    }
                }
            }
            if (word != null) {
                for (String p : from.toPinyin(word)) {
                    parts.add(p);
                }
                i += word.length();
            } else {
                parts.add(toPinyin(text.charAt(i)));
                i++;
            }
        }
        return String.join(separator, parts);
    }

    private static String[] readings(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
