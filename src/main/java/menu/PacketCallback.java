package menu;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.Callback;

import com.telvero.colosseum2.WorldBossActivity;

import java.util.List;

/**
 * Shows a server notice (103) on the world boss screen: the packet's fields after the opcode,
 * joined by spaces.
 */
public final class PacketCallback implements Callback {
    public final int kind;
    public final Object target;

    public PacketCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        WorldBossActivity activity = (WorldBossActivity) target;
        List list = (List) result;
        // Element 0 is the opcode, so it is left out. A list holding only the opcode gives an
        // empty toast, and an empty list throws.
        Toast.makeText(activity, TextUtils.join(" ", list.subList(1, list.size())), Toast.LENGTH_SHORT).show();
    }
}
