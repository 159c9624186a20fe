/*
 * Base class for inventory entries. It holds a numeric id kept as text, a display name and an icon
 * resource. The count and the slot index are stored as text with a session key placed in front,
 * and the getters split that key back out before parsing the number. showDialog builds a popup
 * from the icon, the name and the subclass's toString, and adds a delete button.
 */
package app.equipment;

import app.battle2.TextBuilder;
import app.base.GameActivity;
import app.listeners.ItemDialogClickListener;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public abstract class Item {
    public int iconRes;
    public String id;
    public String name;
    /**
     * Both texts start from TextBuilder.appendText output, so getIndex and getCount on a new item
     * depend on that output containing the session key followed by the number.
     */
    public String indexText = TextBuilder.appendText(new StringBuilder(), "0");
    public String countText = TextBuilder.appendText(new StringBuilder(), "1");

    /**
     * In Material, i and i2 are inventory positions; on a failed use they receive the target item
     * and the material back.
     */
    public abstract void use(Item item, int i, int i2);

    public void showDialog() {
        View inflate = LayoutInflater.from(GameActivity.instance).inflate(R.layout.popup_item, null);
        ((ImageView) inflate.findViewById(R.id.iv)).setImageResource(this.iconRes);
        ((TextView) inflate.findViewById(R.id.tv_opt)).setText(toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
        // The popup body is toString(), so each subclass decides the dialog text; the delete
        // button hands code 2 and this item to ItemDialogClickListener.
        builder.setTitle(this.name).setView(inflate).setNeutralButton(R.string.delete, new ItemDialogClickListener(2, this));
        builder.create().show();
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    // The item's code is its numeric id.
    public final long getCode() {
        // Like getId, this parses the id text on every call.
        return getId();
    }

    public final long getId() {
        // A null or non-numeric id makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(this.id);
    }

    public final void setCount(long j) {
        this.countText = ValueFormat.appendValue(new StringBuilder(), j);
    }

    public final long getCount() {
        // Only element 1 after splitting on the session key is parsed, so the key must come
        // directly before the number, as setIndex writes it.
        return Long.parseLong(this.countText.split(MyApplication.getSessionKey())[1]);
    }

    public final int getIndex() {
        return Integer.parseInt(this.indexText.split(MyApplication.getSessionKey())[1]);
    }

    public final void setIndex(int i) {
        // Writes the key and then the number, which is the layout getIndex splits on.
        this.indexText = MyApplication.getSessionKey() + i;
    }
}
