/*
 * Receives messages from the analytics connector and logs each one at verbose level. It forwards
 * each named event and its params to one of two listeners, chosen by the event's origin.
 */
package colosseum.callback;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public final class AnalyticsListener implements l6.a_2.a_3 {

   public u6.b_2 crashlyticsListener;
   public u6.b_2 appListener;

   /**
    * Messages without a "name" extra are dropped, and missing params become an empty Bundle. An
    * event is also dropped while the listener chosen for it is still null.
    */
   public final void a(int id, Bundle extras) {
      String message = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(id), extras});
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
         Log.v("FirebaseCrashlytics", message, (Throwable)null);
      }

      String name = extras.getString("name");
      if (name != null) {
         Bundle params = extras.getBundle("params");
         if (params == null) {
            params = new Bundle();
         }

         // Events from the Crashlytics origin go to their own listener
         Object target;
         if ("clx".equals(params.getString("_o"))) {
            target = this.crashlyticsListener;
         } else {
            target = this.appListener;
         }

         if (target != null) {
            ((u6.b_2)target).a(name, params);
         }

      }
   }
}
