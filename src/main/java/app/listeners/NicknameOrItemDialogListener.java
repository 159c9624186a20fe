/*
 * Dialog listener with two uses chosen by kind. Kind 0 validates a typed nickname and sends it
 * with the user's email to the changeNickname API, showing progress until NicknameCallback or
 * ChatFilter kind 3 handles the reply on the main thread. Any other kind breaks down a raid
 * equipment item. In that case the owner is the item, the view field holds the InventoryActivity,
 * and the dialog choice decides which material, if any, is granted.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.util.CollectionUtils;
import app.collections.SequenceException;
import app.dialog.ChatFilter;
import app.dialog.ItemMatcher2;
import app.equipment.Item;
import app.equipment.Material;
import app.equipment.RaidHardEquip;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;

public final class NicknameOrItemDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final KeyEvent.Callback view;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Material for choice 0; choices 1 to 4 replace it below.
        int materialId = 3;
        switch (kind) {
            case 0:
                CharacterActivity activity = (CharacterActivity) owner;
                EditText view = (EditText) this.view;
                int defaultCode = CharacterActivity.defaultCode;
                String nickname = view.getText().toString();
                // Trimmed names shorter than 2 characters are rejected before the name rule check
                // runs.
                if (nickname.trim().length() < 2) {
                    Toast.makeText(activity, activity.getString(R.string.type_valid_nickname), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!GameUtils.isValidName(nickname.trim())) {
                    Toast.makeText(activity, activity.getString(R.string.you_cant_use_nickname), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Progress is turned on only after both checks pass.
                activity.setProgressVisible(true);
                HashMap<String, String> map = new HashMap<>();
                map.put("email", activity.userEmail);
                map.put("nickname", nickname.trim());
                Single source = new SingleObserveOn<>(MyApplication.getApiService().changeNickname(map).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                        new NicknameCallback(activity, nickname),
                        new ChatFilter(3, activity));
                source.subscribe(observer);
                // Stored in the shared message buffer alongside other subscriptions.
                MyApplication.getMessageBuffer().add(observer);
                return;

            default:
                RaidHardEquip equip = (RaidHardEquip) owner;
                InventoryActivity activity1 = (InventoryActivity) this.view;
                // Index found by ItemMatcher2(6), or -1 when no slot matches.
                int emptySlot = CollectionUtils.indexOfFirst(PlayerState.instance.items, new ItemMatcher2(6));
                // Choices 0 to 4 need that slot even when the material already has a stack; choice
                // 5 proceeds without it.
                if (which < 5 && emptySlot == -1) {
                    Toast.makeText(activity1, R.string.not_enough_inventory, 0).show();
                    return;
                }

                // The equipment's slot is emptied before any material is granted, so choice 5
                // simply discards it.
                PlayerState.instance.items.set(PlayerState.instance.items.indexOf(equip), null);

                // Choices 0-4 grant three of material 3-7; choice 5 only discards the equipment
                switch (which) {
                    case 1:
                        materialId = 4;
                        break;
                    case 2:
                        materialId = 5;
                        break;
                    case 3:
                        materialId = 6;
                        break;
                    case 4:
                        materialId = 7;
                        break;
                }

                // Choice 2, for example, selects material 5. An existing stack of 4 becomes 7;
                // otherwise a new stack of 3 fills the slot found above.
                if (which != 5) {
                    Item existing = null;
                    for (Object element : PlayerState.instance.items) {
                        Item item = (Item) element;
                        if (item != null && item.getId() == materialId) {
                            // A second stack with the same material id throws SequenceException,
                            // and by then the equipment has already been removed.
                            if (existing != null) {
                                throw new SequenceException("Sequence is not single");
                            }
                            existing = item;
                        }
                    }

                    if (existing != null) {
                        existing.setCount(existing.getCount() + 3L);
                    } else {
                        Item material = new Material(materialId);
                        material.setCount(3L);
                        PlayerState.instance.items.set(emptySlot, material);
                    }
                }

                // Re-initializes the player and redraws the inventory grid for both the grant and
                // discard cases.
                PlayerState.instance.init(false);
                activity1.gridAdapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Arguments come in owner, view, kind order, unlike the kind-first constructors of the other
     * listeners here.
     */
    public NicknameOrItemDialogListener(Object owner, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }
}
