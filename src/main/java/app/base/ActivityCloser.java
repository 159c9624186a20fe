/*
 * Finishes each activity listed in GameActivity.activeActivities, then calls
 * MyApplication.resetState.
 */
package app.base;

import android.app.Activity;

import com.telvero.colosseum2.util.MyApplication;

import java.util.Iterator;

public final class ActivityCloser implements Runnable {
   @Override
   public void run() {
      Iterator iterator = GameActivity.activeActivities.iterator();

      while(iterator.hasNext()) {
         Activity activity = (Activity)iterator.next();
         activity.finish();
      }

      // This runs only after every listed activity has been asked to finish.
      MyApplication.resetState();
   }
}
