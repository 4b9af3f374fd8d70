/*
 * Creates a module object by reflection from an AdConfig's class name, through one shared
 * instance: forName loads the named class and calls its no-argument constructor.
 */
package com.norlanex.mdt.sdk.shell;

import com.norlanex.mdt.sdk.bean.AdConfig;

/**
 * 反射创建各个模块
 */

public class ADTClassLoader {

    private static final ADTClassLoader instance = new ADTClassLoader();

    public static ADTClassLoader getInstance() {
        return instance;
    }

    public Object forName(AdConfig adconfig) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // An unknown name throws ClassNotFoundException, and a null name throws
        // NullPointerException.
        Class clazz = Class.forName(adconfig.getClassName());
        Object object = clazz.newInstance();
        return object;

    }
}
