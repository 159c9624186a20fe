/*
 * Static helpers used by the listeners for socket sends, status toasts and naming a type code,
 * plus a matcher for title models.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import app.base.PacketWriter;

import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.SocketClient;

public final class MessageHelper implements ItemMatcher {
    public static void setProgressAndNotify(PacketWriter writer, int i, SocketClient socketClient) {
        // The int is appended to whatever the writer already holds, and the writer's whole buffer
        // is sent.
        writer.writeInt(i);
        socketClient.sendBytes(writer.toByteArray());
    }

    public static void appendAndToast(StringBuilder sb, int i, String str, Context context, int i2) {
        // The number goes first and the text after it, into the caller's builder, which keeps the
        // appended text.
        sb.append(i); sb.append(str);
        Toast.makeText(context, sb.toString(), i2).show();
    }

    public static String typeName(int type) {
        if (type == 1) {
            return "EXPONENTIAL";
        }
        // Codes other than 1 and 2 yield the four-letter string "null", not a null reference.
        return type == 2 ? "LINEAR" : "null";
    }

    @Override
    public boolean matches(Object titleModel2) {
        // Matches titles whose code is exactly 100.
        return ((TitleModel2) titleModel2).getCode() == 100;
    }
}
