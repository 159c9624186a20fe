/*
 * A Callable that, when enabled, schedules a u_2 built from the session and request on the
 * session's executor l. It wraps that task with a new TaskCompletionSource in a CallableRunner.
 */
package colosseum.callback;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.adapters.CallableRunner;
import app.adapters.o0_2;
import app.adapters.u_2;
import app.adapters.w_2;

public final class ConditionalTask implements Callable {

   public final boolean enabled;
   public final w_2 session;
   public final d7.d_2 request;
   
   public ConditionalTask(boolean enabled, w_2 session, d7.d_2 request){
      this.enabled = enabled;
      this.session = session;
      this.request = request;
   }

   /**
    * When disabled, nothing is scheduled. The call returns null in both cases and does not wait
    * for the scheduled work to run.
    */
   @Override
   public final Object call() {
      if (this.enabled) {
         w_2 owner = this.session;
         d7.d_2 settings = this.request;
         Executor executor = owner.l;
         u_2 task = new u_2(owner, settings);
         ExecutorService sharedExecutor = o0_2.a;
         TaskCompletionSource completion = new TaskCompletionSource<>();
         executor.execute(new CallableRunner(task, completion));
      }
      return null;
   }
}
