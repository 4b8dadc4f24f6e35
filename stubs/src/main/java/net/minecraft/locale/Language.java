// Stand-in for the game's Language: en_us names from each namespace's assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    /**
     * Always reads en_us.json per namespace and caches it on first use, where the game's Language
     * follows the selected language.
     */
    public static String getOrDefault(String namespace, String key, String fallback) { return BY_NAMESPACE.computeIfAbsent(namespace, Language::load).getOrDefault(key, fallback); }
    private static Map<String, String> load(String namespace) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return Map.of();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
