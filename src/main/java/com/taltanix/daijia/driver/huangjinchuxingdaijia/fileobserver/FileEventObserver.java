/*
 * Watches one path for access and open events and forwards each event to a single listener. Events
 * that arrive while no listener is set are dropped.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.fileobserver;

import android.os.FileObserver;
import android.support.annotation.Nullable;

public class FileEventObserver extends FileObserver {

    private FileEventListener mListener;
    public FileEventObserver(String path) {
        //监听文件访问和打开事件
        super(path, FileObserver.ACCESS | FileObserver.OPEN);
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
        // FileObserver calls onEvent on its own background thread, so the listener runs off the
        // main thread.
        if(mListener != null){
            mListener.onFileEvent(event,path);
        }
    }
    public void setOnFileListener(FileEventListener listener){
        this.mListener = listener;
    }
}
