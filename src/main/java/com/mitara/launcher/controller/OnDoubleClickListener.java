package com.mitara.launcher.controller;

/**
 * Listener slot for double taps on a view, held by XViewEventListeners. No gesture handler sends
 * double taps yet, so it declares no callbacks.
 */
public interface OnDoubleClickListener {
}
