/*
 * Wires the reroll action onto an inventory dialog's neutral button after the dialog appears. It
 * hands the reroll listener the item, three check boxes, four text views, a number format, six
 * random generators and a shared counter. The listener is attached here rather than through the
 * builder because getButton returns null until the dialog is shown. A listener set directly on the
 * button also runs without the dialog closing itself. One AtomicInteger object is passed on, so
 * every click of that listener reads and updates the same count.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import app.equipment.SocketableItem;

import com.telvero.colosseum2.InventoryActivity;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sets the click listener of the dialog's neutral button once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final InventoryActivity activity;
    public final AlertDialog dialog;
    public final AtomicInteger counter;
    public final SocketableItem hero;
    public final CheckBox cb1, cb2, cb3;
    public final TextView tv1, tv2, tv3, tv4;
    public final DecimalFormat decimalFormat;
    public final Random rng1, rng2, rng3, rng4, rng5, rng6;

    /**
     * The parameters mix random generators and text views in an order that differs from both the
     * fields and the reroll listener, so callers must follow this exact signature.
     */
    public DialogShowListener(InventoryActivity activity, AlertDialog dialog, AtomicInteger counter, SocketableItem hero, CheckBox cb1, CheckBox cb2, CheckBox cb3, TextView tv1, DecimalFormat decimalFormat, Random rng1, Random rng2, TextView tv2, Random rng3, Random rng4, TextView tv3, Random rng5, Random rng6, TextView tv4) {
        this.activity = activity;
        this.dialog = dialog;
        this.counter = counter;
        this.hero = hero;
        this.cb1 = cb1;
        this.cb2 = cb2;
        this.cb3 = cb3;
        this.tv1 = tv1;
        this.decimalFormat = decimalFormat;
        this.rng1 = rng1;
        this.rng2 = rng2;
        this.tv2 = tv2;
        this.rng3 = rng3;
        this.rng4 = rng4;
        this.tv3 = tv3;
        this.rng5 = rng5;
        this.rng6 = rng6;
        this.tv4 = tv4;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The reroll listener receives the same objects reordered: check boxes and text views
        // first, then activity, item, format and generators, and the counter last.
        this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ItemRerollClickListener(this.cb1, this.cb2, this.cb3, this.tv1, this.tv2, this.tv3, this.tv4, this.activity, this.hero, this.decimalFormat, this.rng1, this.rng2, this.rng3, this.rng4, this.rng5, this.rng6, this.counter));
    }
}
