/*
 * Receives the export broadcasts sent by ExportTask and turns each into a dispatcher Runnable
 * posted to the owning ExportManager's handler, so listener callbacks run on that handler's thread
 * instead of inside onReceive. The action string picks the dispatcher: FINISH, ERROR, PROGRESS or
 * CANCEL; any other action is only logged as an error.
 */
package com.melsatra.insta360.export.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ExportEventReceiver extends BroadcastReceiver {
    final ExportManager manager;

    public ExportEventReceiver(ExportManager exportManager) {
        this.manager = exportManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These action strings must match both the ones ExportTask sets and the ones
        // ExportManager's filter registers, so changing one means changing all three places.
        if (action.equals("com.melsatra.insta360.export.FINISH")) {
            String id = intent.getStringExtra("id");
            Log.i("ExportManager", "task finish id:" + id);
            if(manager.listeners != null) {
                manager.handler.post(new FinishDispatcher(this, id));
            }
        } else if (action.equals("com.melsatra.insta360.export.ERROR")) {
            String id = intent.getStringExtra("id");
            // A missing error or progress extra reads as 0.
            int error = intent.getIntExtra("error", 0);
            Log.i("ExportManager", "task error id:" + id + " error:" + error);
            if(manager.listeners != null) {
                manager.handler.post(new ErrorDispatcher(this, id, error));
            }
        } else if (action.equals("com.melsatra.insta360.export.PROGRESS")) {
            String id = intent.getStringExtra("id");
            int progress = intent.getIntExtra("progress", 0);
            Log.i("ExportManager", "task running id:" + id + " progress:" + progress);
            if(manager.listeners != null) {
                manager.handler.post(new ProgressDispatcher(this, id, progress));
            }
        } else if (action.equals("com.melsatra.insta360.export.CANCEL")) {
            String id = intent.getStringExtra("id");
            Log.i("ExportManager", "CANCEL TASK!!!! id:" + id);
            if(manager.listeners != null) {
                manager.handler.post(new CancelDispatcher(this, id));
            }
        } else {
            Log.e("ExportManager", intent.getAction());
        }
    }
}
