/*
 * Serves as an RxJava consumer for two outcomes chosen by the mode given to the constructor. Mode
 * 0 handles an HTTP response for an attendance screen, and any other mode handles an error. The
 * two fields hold different kinds of objects in each mode, so each branch casts them to the types
 * it needs. A wrong pairing fails with ClassCastException.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AttendanceAdapter;
import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.AttendanceActivity;

import java.util.Map;


public final class AttendanceLoadCallback
    implements Consumer
{
    public final KeyEvent.Callback target;
    public final android.view.KeyEvent.Callback host;

    public void accept(Object value)
    {
        switch (mode)
        {
        default:
            // In error mode, target is a view group used only for its context, and host is the
            // activity closed after the message is shown.
            Throwable e = (Throwable)value;
            Toast.makeText(((ViewGroup)target).getContext(), e.getMessage(), 0).show();
            ((Arena1Activity)host).finish();
            return;

        case 0:
            Activity activity1 = (AttendanceActivity)target;
            RecyclerView recyclerView = (RecyclerView)host;
            Response response = (Response)value;
            // Any non-200 status shows the bare code as a short toast and closes the screen, and
            // the list gets no adapter.
            if (response.code() != 200)
            {
                Toast.makeText(activity1, (new StringBuilder()).append("").append(response.code()).toString(), 0).show();
                activity1.finish();
                return;
            } else
            {
                Map map = (Map)response.body();
                // The count is read as a Double and truncated toward zero, so 7.0 gives 7. A
                // missing "count" or "can" key makes the unboxing throw NullPointerException.
                int i = (int)((Double)map.get("count")).doubleValue();
                boolean flag = ((Boolean)map.get("can")).booleanValue();
                recyclerView.setAdapter(new AttendanceAdapter(i, flag));
                return;
            }
        }
    }

    public AttendanceLoadCallback(KeyEvent.Callback callback, android.view.KeyEvent.Callback callback1, int i)
    {
        mode = i;
        target = callback;
        host = callback1;
    }

    public final int mode;
}
