/*
 * Caches material definitions by name and loads a missing one through the context's asset loader
 * the first time it is requested.
 */
package com.melterio.material;

import com.melterio.callback.XContext;

import java.util.HashMap;

public class MaterialCache
{

    private HashMap<String, MaterialDef> cache;

    public XContext context;

    public MaterialCache()
    {
        this.reset();
    }

    public MaterialCache(final XContext context)
    {
        this.context = context;
        this.reset();
    }

    public void reset()
    {
        cache = new HashMap<String, MaterialDef>();
    }

    public void dispose()
    {
        // After dispose, every get, put or load throws NullPointerException until reset creates a
        // new map.
        cache = null;
    }

    public void putMaterialDef(final MaterialDef def, final String name)
    {
        final MaterialDef materialDef = cache.get(name);

        // The first definition stored under a name wins; later puts for that name are ignored.
        if (materialDef == null)
        {
            cache.put(name, def);
        }
    }

    public MaterialDef getMaterialDef(final String name)
    {
        return cache.get(name);
    }

    public MaterialDef loadMaterialDef(final String name)
    {
        MaterialDef def = cache.get(name);

        if (def == null)
        {
            // Needs the context constructor, because the no-argument one leaves context null; the
            // loaded asset must be a MaterialDef or the cast fails.
            def = (MaterialDef) context.getAssetLoader().load(name);
            this.putMaterialDef(def, name);
        }

        return def;
    }
}
