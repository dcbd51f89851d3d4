/*
 * Runs on the worker looper. Each message is unpacked into a startId, which is always stored, and
 * an intent, which is passed to handleIntent only when it is non-null.
 */
package net.melsafen.tohid.service.media;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
    final PlaybackService service;

    public ServiceHandler(PlaybackService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.startId = msg.arg1;

        Intent intent = (Intent) msg.obj;

        if (intent != null)
            service.handleIntent(intent);
    }
}
