/*
 * Callback for an initialization step, reporting either success or error.
 */
package com.melterio.recommend;

public interface InitListener {

    void onSuccess();

    void onError();

}
