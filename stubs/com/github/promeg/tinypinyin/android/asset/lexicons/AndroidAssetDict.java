// Stand-in for TinyPinyin (not served): a dictionary read from an asset file, one "word READING'READING" per line.
package com.github.promeg.tinypinyin.android.asset.lexicons;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidAssetDict extends PinyinMapDict {

    private final Context context;
    private Map<String, String[]> map;

    public AndroidAssetDict(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Name of the lexicon file in the assets. */
    protected abstract String assetFileName();

    @Override
    public synchronized Map<String, String[]> mapping() {
        if (map == null) {
            Map<String, String[]> read = new HashMap<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(assetFileName()), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length == 2) {
                        read.put(parts[0], parts[1].toUpperCase().split("['\\s]+"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read lexicon " + assetFileName(), e);
            }
            map = read;
        }
        return map;
    }
}
