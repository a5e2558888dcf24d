// Stand-in for Minecraft's Language: translations read from the loaded mods' en_us.json files.
package net.minecraft.locale;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Minecraft's abstract Language, this is one map that loadFromJson fills; unknown keys
 * return themselves.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> storage = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void loadFromJson(InputStream json) {
        storage.putAll(new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), Map.class));
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }
}
