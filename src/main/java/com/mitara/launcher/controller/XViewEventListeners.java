/*
 * Stores one listener of each kind for a single view: click, long click, double click, scroll and
 * scale. Each setter replaces the previous listener of its kind, and each getter returns null
 * until its setter has been called. Nothing in the class calls the listeners; it only holds them
 * for code that reads them.
 */
package com.mitara.launcher.controller;

import com.melterio.view.ViewNode;

/**
 * 视图事件监听器
 */
public class XViewEventListeners {

    /**
     * Fixed at construction; attachedView returns it and no setter changes it.
     */
    private ViewNode view = null;
    private TouchListener clickListener = null;
    private LongClickListener longClickListener = null;
    private OnDoubleClickListener doubleClickListener = null;
    private ScrollListener scrollListener = null;
    private PressListener scaleListener;

    /**
     * 构造函数
     */
    public XViewEventListeners(ViewNode view) {
        this.view = view;
    }

    /**
     * 返回绑定的视图
     */
    public ViewNode attachedView() {
        return this.view;
    }

    /**
     * 设置单击事件监听器
     */
    public void setOnClickListener(TouchListener l) {
        this.clickListener = l;
    }

    /**
     * 获取单击事件监听器
     */
    public TouchListener onClickListener() {
        return this.clickListener;
    }

    /**
     * 设置长按事件监听器
     */
    public void setOnLongClickListener(LongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * 获取长按事件监听器
     */
    public LongClickListener onLongClickListener() {
        return this.longClickListener;
    }

    /**
     * 设置双击事件监听器
     */
    public void setOnDoubleClickListener(OnDoubleClickListener l) {
        this.doubleClickListener = l;
    }

    /**
     * 获取双击事件监听器
     */
    public OnDoubleClickListener onDoubleClickListener() {
        return this.doubleClickListener;
    }

    /**
     * 设置滑动事件监听器
     */
    public void setOnScrollListener(ScrollListener l) {
        this.scrollListener = l;
    }

    /**
     * 获取滑动事件监听器
     */
    public ScrollListener onScrollListener() {
        return this.scrollListener;
    }

    /**
     * 设置伸缩事件监听器
     * 
     * @param l 事件监听器
     */
    public void setOnScaleListener(PressListener l) {
        // The scale slot takes a PressListener, the same type ScaleHandler calls during a pinch.
        this.scaleListener = l;
    }

    /**
     * 获取伸缩事件监听器
     */
    public PressListener onScaleListener() {
        return this.scaleListener;
    }
}
