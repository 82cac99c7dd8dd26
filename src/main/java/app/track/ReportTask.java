/*
 * Base for runnable tasks. run gives the current thread a name built from getTaskId while execute
 * runs, and restores the previous name afterwards. Exceptions thrown by execute are logged and
 * swallowed. If a listener is set, it gets this task in every case before the name is restored.
 */
package app.track;

import android.os.Handler;

import com.google.android.exoplayer2.source.rtsp.h;

public abstract class ReportTask implements Runnable {
    
    /**
     * 事件监听器
     */
    public h listener;
    
    public Handler handler;
    
    public Thread thread;
    
    public ReportTask() {
    
    }
    
    public final String getTaskName() {
        return "Task-Athena-" + getTaskId();
    }
    
    public abstract String getTaskId();
    
    @Override
    public final void run() {
        this.thread = Thread.currentThread();
        final String prevName = thread.getName();
        thread.setName(getTaskName());
        
        try {
            execute();
        } catch (Exception exc) {
            AppLog.d("execute task exception : %s", exc.getMessage());
        } finally {
            if (null != listener) {
                listener.e(this);
            }
            thread.setName(prevName);
        }
    }
    
    /**
     * 执行
     */
    public abstract void execute();
    
    /**
     * 结束
     */
    public void onDone() {
    
    }
}
