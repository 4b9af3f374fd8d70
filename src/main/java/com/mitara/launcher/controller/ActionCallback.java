/*
 * Contract with two hooks, one called on entering and one on exiting.
 */
package com.mitara.launcher.controller;

public interface ActionCallback
{

	public abstract void onEnter();

	public abstract void onExit();
}
