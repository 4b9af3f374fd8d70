/*
 * Receives the weather detail list built from a fetched result.
 */
package com.mitara.launcher.widget.clock;

import java.util.List;

public interface WeatherDataCallback
{

    public abstract void doweathercallback(List<WeatherDetails> weatherdetails);
}
