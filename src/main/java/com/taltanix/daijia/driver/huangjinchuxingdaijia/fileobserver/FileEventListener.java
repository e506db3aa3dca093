/*
 * Callback through which FileEventObserver passes each event code and its path, which may be null.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.fileobserver;

import android.support.annotation.Nullable;

public interface FileEventListener {

    /**
     * 监听文件事件
     * **/
    public void onFileEvent(int event,@Nullable String path);
}
