/*
 * Wires a scene to a container view. The constructor asserts that both are non-null, enables touch
 * on the scene, attaches a SceneInputHandler to the context's input manager and builds a
 * GestureCoordinator, which getHandler returns. update passes its delta on as the coordinator's
 * long-press timeout.
 */
package com.mitara.launcher.controller;

import junit.framework.Assert;

import com.melterio.callback.XContext;
import com.melterio.input.handler.SceneInputHandler;
import com.melterio.scene.MainScene;
import com.melterio.view.ContainerView;
import com.melterio.view.ViewNode;

public class LauncherSceneController
{

	private ContainerView view;
	private XContext context;
	private MainScene scene;
	private GestureCoordinator sceneHandler;

	public LauncherSceneController(ContainerView containerView, MainScene mainScene)
	{

		// Fails fast on null before initScene uses either value.
		Assert.assertNotNull(containerView);
		Assert.assertNotNull(mainScene);
		context = containerView.mXContext;
		scene = mainScene;
		view = containerView;
		initScene();
	}

	private final void initScene()
	{
		scene.setTouchable(true);
		scene.attachInput(context.getInputManager(), new SceneInputHandler(context, scene));
		sceneHandler = new GestureCoordinator(view, scene);
	}

	public GestureCoordinator getHandler()
	{
	return sceneHandler;
	}

	public void handleInput(ViewNode node)
	{
		if(sceneHandler != null && sceneHandler.scrollHandler != null)
			;
	}

	public void update(long delta)
	{
		assert sceneHandler != null;
		sceneHandler.setLongPressTimeout(delta);
	}
}
