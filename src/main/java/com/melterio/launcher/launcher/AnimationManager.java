/*
 * Keeps loaded animation libraries under unique names, together with the tweens created from them.
 * Tweens come from a library's configs: every auto config in playAnimation, or one named config in
 * startAction. Each tween gets the scene's tween manager as listener and is stored in
 * actionListeners under its library name. activeNames lists the libraries whose tween lists
 * startTasks and updateTasks walk. stopAction and clearAction match tweens by tag against a value
 * name, cancel and remove them, and drop a library from activeNames once its list is empty. A
 * tween from startAction carries a StopCallback that leads back to clearAction.
 */
package com.melterio.launcher.launcher;

import android.content.res.AssetManager;

import com.melterio.animation.Playable;
import com.melterio.callback.XContext;
import com.melterio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 属性动画管理类
 */
public class AnimationManager {
    private XContext context;
    /**
     * Loaded libraries keyed by name; loadAnimation keeps the keys unique.
     */
    private HashMap<String, AnimationLibrary> animations;
    /**
     * Names whose tween lists startTasks and updateTasks walk; a name may have no list, and both
     * methods skip it.
     */
    private HashSet<String> activeNames;
    /**
     * Tweens per library name, in the order they were added; an emptied list stays in the map
     * after its name leaves activeNames.
     */
    private HashMap<String, ArrayList<Playable>> actionListeners;

    protected AnimationManager(XContext context) {
        this.context = context;
        this.animations = new HashMap<String, AnimationLibrary>();
        this.activeNames = new HashSet<String>();
        this.actionListeners = new HashMap<String, ArrayList<Playable>>();
    }

    /**
     * Returns null when AnimationLibrary.load throws, because the exception is swallowed. On a
     * name clash generateName is called until the name is free. So a second library with the same
     * name gets another key, and the first one stays registered.
     */
    public AnimationLibrary loadAnimation(AssetManager assets, String filePath) {
        AnimationLibrary library = null;
        try {
            library = AnimationLibrary.load(assets, context, filePath);
            while (this.animations.containsKey(library.getName())) {
                library.generateName();
            }
            this.animations.put(library.getName(), library);
        } catch (Exception e) {
        }
        return library;
    }

    /**
     * 根据名称获取属性动画库
     *
     * @param name 属性动画库的名称
     * @return 属性动画库
     */
    public AnimationLibrary getAnimation(String name) {
        return this.animations.get(name);
    }

    /**
     * 播放属性动画，加载所有自动配置
     *
     * @param animation 属性动画库
     */
    public void playAnimation(AnimationLibrary animation) {
        if (animation == null) {
            return;
        }
        ArrayList<String> names = animation.getAutoConfigNames();
        // A library joins activeNames here only when it has auto configs; startAction also adds it
        // whenever it creates a tween.
        if (names.size() > 0) {
            this.activeNames.add(animation.getName());
            for (int i = 0; i < names.size(); i++) {
                // Unlike startAction, these tweens get no StopCallback evaluator and no priority
                // change; a config that yields null is skipped.
                Playable tween = animation.createConfigAnimation(names.get(i));
                if (tween != null) {
                    tween.addListener(context.getScene().getTweenManager());
                    addTask(animation.getName(), tween);
                }
            }
        }
    }

    /**
     * 启动动画
     *
     * @param name       属性动画库的名称
     * @param valueName: 属性动画库中的一个配置名称
     * @return 是否成功创建属性动画配置
     */
    public boolean startAction(String name, String valueName) {
        // The early return needs both strings to be empty; with only one empty, the lookup below
        // decides.
        if (StringUtils.isEmpty(name) && StringUtils.isEmpty(valueName)) {
            return false;
        }
        AnimationLibrary animation = this.animations.get(name);
        if (animation == null) {
            return false;
        }
        Playable tween = animation.createConfigAnimation(valueName);
        if (tween != null) {
            // The tag is read as a String and handed to StopCallback, which later clears every
            // tween of this library carrying the same tag.
            String tag = (String) tween.getTag();
            // Every tween started through here gets priority 8, whatever its config sets.
            tween.setPriority(8);
            tween.setEvaluator(new StopCallback(this, name, tag));
            tween.addListener(context.getScene().getTweenManager());
            // Adding a name that is already active leaves the set unchanged.
            this.activeNames.add(animation.getName());
            addTask(animation.getName(), tween);
            return true;
        }
        return false;
    }

    /**
     * Creates the list on the first use of a name; the same tween added twice appears twice.
     */
    private void addTask(String name, Playable tween) {
        ArrayList<Playable> listeners = this.actionListeners.get(name);
        if (listeners == null) {
            listeners = new ArrayList<Playable>();
            this.actionListeners.put(name, listeners);
        }
        listeners.add(tween);
    }

    /**
     * Starts each tween that has a non-null tag and reports isReady, across the active libraries.
     * Tweens with a null tag are left for stopAction or clearAction, which cancel and remove them.
     */
    protected void startTasks() {
        for (String name : this.activeNames) {
            ArrayList<Playable> listeners = this.actionListeners.get(name);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    Playable tween = listeners.get(i);
                    if (tween != null && tween.getTag() != null && tween.isReady()) {
                        tween.start();
                    }
                }
            }
        }
    }

    /**
     * Resumes the paused tweens with a non-null tag in the active libraries; running and ended
     * ones are left as they are.
     */
    protected void updateTasks() {
        for (String name : this.activeNames) {
            ArrayList<Playable> listeners = this.actionListeners.get(name);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    Playable tween = listeners.get(i);
                    if (tween != null && tween.getTag() != null && tween.isPaused()) {
                        tween.resume();
                    }
                }
            }
        }
    }

    /**
     * 停止动画
     *
     * @param name      属性动画库的名称
     * @param valueName 属性动画库中的一个配置名称
     * @return 匹配的动画是否仍在运行
     */
    public boolean stopAction(String name, String valueName) {
        // Does not cancel a running match: it returns true and leaves the match in place. Only an
        // ended match is cancelled and removed, which returns false.
        return removeMatching(name, valueName);
    }

    /**
     * Walks the list from the end, so remove(j) does not shift the indices still to be visited,
     * and cancels null-tagged tweens on the way. The first tween whose tag equals valueName ends
     * the walk. Example: list [a (null tag), b ("x", running)] with valueName "x" visits b first
     * and returns true, so a is not touched. An unknown or inactive name returns false.
     */
    private boolean removeMatching(String name, String valueName) {
        if (this.activeNames.contains(name)) {
            ArrayList<Playable> listeners = this.actionListeners.get(name);
            if (listeners != null) {
                for (int j = listeners.size() - 1; j >= 0; j--) {
                    Playable tween = listeners.get(j);
                    if (tween != null) {
                        Object tag = tween.getTag();
                        if (tag != null) {
                            if (tag.equals(valueName)) {
                                if (tween.isEnded()) {
                                    tween.cancel();
                                    listeners.remove(j);
                                    return false;
                                }
                                return true;
                            }
                        } else {
                            tween.cancel();
                            listeners.remove(j);
                        }
                    }
                }
            }
            // Reached only when no tag matched; a library whose list is now empty or missing
            // leaves activeNames.
            if (listeners == null || listeners.isEmpty()) {
                this.activeNames.remove(name);
            }
        }
        return false;
    }

    /**
     * 停止并移除匹配的动画
     *
     * @param name:      属性动画库的名称
     * @param valueName: 属性动画库中的一个配置名称
     */
    public void clearAction(String name, String valueName) {
        // Unlike removeMatching it does not stop at the first match. It cancels and removes every
        // tween tagged valueName, ended or not, and every null-tagged tween, walking from the end
        // so the removals keep the remaining indices valid.
        if (this.activeNames.contains(name)) {
            ArrayList<Playable> listeners = this.actionListeners.get(name);
            if (listeners != null) {
                for (int j = listeners.size() - 1; j >= 0; j--) {
                    Playable tween = listeners.get(j);
                    if (tween != null) {
                        Object tag = tween.getTag();
                        if (tag != null) {
                            if (tag.equals(valueName)) {
                                tween.cancel();
                                listeners.remove(j);
                            }
                        } else {
                            tween.cancel();
                            listeners.remove(j);
                        }
                    }
                }
            }
            // Runs every time the name was active, so a library whose last tween was just cleared
            // stops being walked.
            if (listeners == null || listeners.isEmpty()) {
                this.activeNames.remove(name);
            }
        }
    }
}
