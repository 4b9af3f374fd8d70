/*
 * Runnable that passes a fetched city list to its task's listener when the manager's dispatcher
 * runs it.
 */
package com.melterio.launcher.weather;

import java.util.List;

class ResultDispatcher implements Runnable {
    final WeatherFetchTask task;
    final List cities;

    ResultDispatcher(WeatherFetchTask task, List cities) {
        this.task = task;
        this.cities = cities;
    }

    @Override
    public void run() {
        this.task.listener.onQueryResult(this.cities);
    }
}
