/*
 * Executor that runs each task right away on the calling thread, before execute returns.
 */
package com.melterio.launcher.themecenter.image;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
