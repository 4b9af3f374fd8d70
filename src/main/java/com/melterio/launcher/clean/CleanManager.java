package com.melterio.launcher.clean;

/**
 * Process-wide state of the memory clean: CLEANING while a pass runs, FINISHED when none does.
 */
public class CleanManager {
    public enum CleanStage {
        CLEANING,
        FINISHED
    }

    private static CleanManager instance;

    /**
     * Written by the cleaning thread and read on the render thread.
     */
    public volatile CleanStage cleanStage = CleanStage.FINISHED;

    private CleanManager() {
    }

    /**
     * synchronized so two threads cannot each create an instance; QuickCleanManager also locks on
     * that instance to check and set the stage together.
     */
    public static synchronized CleanManager getInstance() {
        if (instance == null) {
            instance = new CleanManager();
        }
        return instance;
    }
}
