/*
 * Runs a background thread with its own Looper and hands each message's what code to onMessage on
 * that thread. start() blocks the caller until the thread's Handler exists, so getHandler() is
 * non-null afterwards.
 */
package com.callarex.qx.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageWorker {
    private LooperThread workerThread = new LooperThread();

    private volatile boolean running = false;

    public Handler getHandler() {
        return workerThread.getHandler();
    }

    public void start() {
        workerThread.start();

        while (!this.isRunning()) { //Wait until inner looper initialized...
        }
    }

    public boolean isRunning() {
        return running;
    }


    public void onMessage(int msgId) {
        /*override by child. Method invoked on worker thread*/
    }

    private class LooperThread extends Thread {
        private Handler mHandler;

        public void run() {
            Looper.prepare();

            // This Handler is created after Looper.prepare(), so it binds to the worker thread's
            // looper. Only msg.what reaches onMessage; arg and obj values are dropped.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    MessageWorker.this.onMessage(msg.what);
                }
            };

            MessageWorker.this.running = true;

            Looper.loop();
        }

        Handler getHandler() {
            return mHandler;
        }
    }
}
