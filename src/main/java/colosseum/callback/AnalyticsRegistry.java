/*
 * Holds the analytics publisher and transport, starting from initial defaults. The constructor
 * hands the registry to a kind 0 ActionCallback, which swaps in connected ones once the deferred
 * connector resolves.
 */
package colosseum.callback;

import java.util.ArrayList;

import k4.k90;

import r6.z_2;

public final class AnalyticsRegistry {
   public volatile v6.b_2 publisher;
   /**
    * Listeners collected before the connector arrives; ActionCallback.c replays them while holding
    * this object's lock.
    */
   public final ArrayList pendingListeners;
   public volatile u6.a_2 transport;
 
   public AnalyticsRegistry(e8.a_2<l6.a_2> deferredConnector) {
      v6.c_2 initialSource = new v6.c_2();
      k90 initialLogger = new k90();
      this.publisher = initialSource;
      this.pendingListeners = new ArrayList<>();
      this.transport = initialLogger;
      
      ActionCallback callback = new ActionCallback(0, this);
      ((z_2)deferredConnector).a(callback);
   }
}
