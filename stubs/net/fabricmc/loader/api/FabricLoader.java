// Stand-in for Fabric Loader: runs the entrypoints that fabric.mod.json lists on the classpath.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> invoked = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Calls each class listed under the key in every fabric.mod.json, once however often it is asked. */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        // A key asked for again runs nothing here, unlike Fabric Loader, which invokes the
        // entrypoints on every call.
        if (!invoked.add(key)) {
            return;
        }
        try {
            Enumeration<URL> manifests = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (manifests.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(manifests.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject()
                            .getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                        invoker.accept(type.cast(Class.forName(entry.getAsString()).getConstructor().newInstance()));
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not run the " + key + " entrypoints", e);
        }
    }
}
