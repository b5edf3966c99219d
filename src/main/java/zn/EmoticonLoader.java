/*
 * Builds the map from code to EmoticonEntry out of a UTF-8 asset; the LinkedHashMap keeps the
 * file's line order.
 */
package zn;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mz.EmoticonEntry;

/**
 * Reads the emoticon table from assets/emoticons.txt, one "code=file" a line. Without the file
 * the table is empty.
 */
public class EmoticonLoader {

    public static Map<String, EmoticonEntry> loadEmoticons(Context context) {
        Map<String, EmoticonEntry> map = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("emoticons.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are split at the first '=', so a file name may itself contain '='. A line
                // with no '=', or one that starts with it (an empty code), is skipped. Example: "
                // smile = a.png" gives code "smile" and file "a.png".
                int eq = line.indexOf('=');
                if (eq > 0) {
                    String code = line.substring(0, eq).trim();
                    // A repeated code replaces the earlier entry but keeps its first position.
                    map.put(code, new EmoticonEntry(code, line.substring(eq + 1).trim()));
                }
            }
        } catch (IOException e) {
            // If reading fails partway, the entries read so far are returned.
            return map;
        }
        return map;
    }
}
