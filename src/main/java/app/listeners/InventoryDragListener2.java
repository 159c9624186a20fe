/*
 * Handles drops and drag exits on the inventory screen, where five slots (indices -1 to -5 for
 * weapon, armor, helmet, boots and ring in PlayerState) sit beside a grid of the player's items.
 * The drag's clip text names the source: a negative slot number or a grid index. A drop is tested
 * first against the slot areas of the current page, then against the grid. Each accepted move is
 * carried out by Item.use with the source and destination indices. Slot icons are hidden when
 * their item moves to the grid and shown again on drag exit or a missed drop.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.equipment.Armor;
import app.equipment.GemItem;
import app.equipment.Helmet;
import app.equipment.Item;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.Weapon;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

public final class InventoryDragListener2 implements View.OnDragListener {
   public final InventoryActivity activity;
   /**
    * Each position array is an {x, y} pair. A drop test uses element 0 as the left edge and
    * element 1 minus slotOffset[1] as the top edge; only slotOffset[1] is read.
    */
   public final int[] slotPosBase;
   public final int[] slotOffset;
   public final int[] slotPosRight;
   public final int[] slotPosMid;
   public final int[] slotPosLeft;
   public final int[] slotPosFirst;

   @Override
   public final boolean onDrag(View view, DragEvent event) {
      InventoryActivity activity = this.activity;
      int[] basePos = this.slotPosBase;
      int[] offset = this.slotOffset;
      int[] rightPos = this.slotPosRight;
      int[] midPos = this.slotPosMid;
      int[] leftPos = this.slotPosLeft;
      int[] firstPos = this.slotPosFirst;
      activity.getClass();
      ImageView icon;
      // ACTION_DROP
      if (event.getAction() == 3) {
         // The clip text must be an integer string, or parseInt throws. Values -1 to -5 name a
         // slot; 0 and above are indices into PlayerState.instance.items.
         int index = Integer.parseInt((String) event.getClipData().getItemAt(0).getText());
         Item dragged = (index == -1)
                 ? PlayerState.instance.equipWeapon
                 : (index == -2)
                 ? PlayerState.instance.equipArmor
                 : (index == -3)
                 ? PlayerState.instance.equipHelmet
                 : (index == -4)
                 ? PlayerState.instance.equipBoots
                 : (index == -5)
                 ? PlayerState.instance.equipRing
                 : (Item) PlayerState.instance.items.get(index);

         // Slot areas are tested in ring, boots, helmet, armor, weapon order, and each is gated by
         // page: page 2 has the ring, page 1 boots and helmet, page 0 armor and weapon. An area
         // has only a top-left corner. For example, pos {300, 500} with offset {0, 40} accepts
         // (310, 470) but not (310, 450). Overlapping areas on one page are resolved by this
         // order. Only grid items (index >= 0) can land in a slot.
         if (activity.page == 2 && index >= 0 && event.getX() >= (float)basePos[0] && event.getY() >= (float)(basePos[1] - offset[1])) {
            // A slot accepts an item only when the slot is empty and the item is one of the five
            // equipment types. Any other drop inside the area is swallowed, though the grid is
            // still refreshed.
            if (PlayerState.instance.equipRing == null
                    && (
                    dragged
                            instanceof Weapon
                            || dragged instanceof Helmet
                            || dragged instanceof Armor
                            || dragged instanceof ShoesItem
                            || dragged instanceof ShieldItem
            )) {
               // An item already marked equipped is refused with a toast instead of being moved.
               if (!((SocketableItem) dragged).equipped) {
                  // The icon id is read before use() moves the item into slot -5.
                  int iconRes = dragged.iconRes;
                  dragged.use(dragged, index, -5);
                  activity.optionChangeIcon.setImageResource(iconRes);
                  activity.optionChangeIcon.setVisibility(View.VISIBLE);
               } else {
                  Toast.makeText(activity, R.string.do_unequip, Toast.LENGTH_SHORT).show();
               }
            }

            // Returning true ends handling, so later areas and the grid are not tested for this
            // drop.
            activity.gridAdapter.notifyDataSetChanged();
            return true;
         }

         if (activity.page == 1 && index >= 0 && event.getX() >= (float)rightPos[0] && event.getY() >= (float)(rightPos[1] - offset[1])) {
            if (PlayerState.instance.equipBoots == null
                    && (
                    dragged
                            instanceof Weapon
                            || dragged instanceof Helmet
                            || dragged instanceof Armor
                            || dragged instanceof ShoesItem
                            || dragged instanceof ShieldItem
            )) {
               if (!((SocketableItem) dragged).equipped) {
                  int iconRes = dragged.iconRes;
                  dragged.use(dragged, index, -4);
                  activity.successionRightIcon.setImageResource(iconRes);
                  activity.successionRightIcon.setVisibility(View.VISIBLE);
               } else {
                  Toast.makeText(activity, R.string.do_unequip, Toast.LENGTH_SHORT).show();
               }
            }

            activity.gridAdapter.notifyDataSetChanged();
            return true;
         }

         if (activity.page == 1 && index >= 0 && event.getX() >= (float)midPos[0] && event.getY() >= (float)(midPos[1] - offset[1])) {
            if (PlayerState.instance.equipHelmet == null
                    && (
                    dragged
                            instanceof Weapon
                            || dragged instanceof Helmet
                            || dragged instanceof Armor
                            || dragged instanceof ShoesItem
                            || dragged instanceof ShieldItem
            )) {
               if (!((SocketableItem) dragged).equipped) {
                  int iconRes = dragged.iconRes;
                  dragged.use(dragged, index, -3);
                  activity.successionLeftIcon.setImageResource(iconRes);
                  activity.successionLeftIcon.setVisibility(View.VISIBLE);
               } else {
                  Toast.makeText(activity, R.string.do_unequip, Toast.LENGTH_SHORT).show();
               }
            }

            activity.gridAdapter.notifyDataSetChanged();
            return true;
         }

         if (activity.page == 0 && index >= 0 && event.getX() >= (float)leftPos[0] && event.getY() >= (float)(leftPos[1] - offset[1])) {
            if (PlayerState.instance.equipArmor == null
                    && (
                    dragged
                            instanceof Weapon
                            || dragged instanceof Helmet
                            || dragged instanceof Armor
                            || dragged instanceof ShoesItem
                            || dragged instanceof ShieldItem
            )) {
               SocketableItem socketable = (SocketableItem) dragged;
               // The armor and weapon slots also need tier 10 or lower. Tier 11 is ignored with no
               // toast.
               if (socketable.tier <= 10L) {
                  if (!socketable.equipped) {
                     int iconRes = dragged.iconRes;
                     dragged.use(dragged, index, -2);
                     activity.transplantRightIcon.setImageResource(iconRes);
                     activity.transplantRightIcon.setVisibility(View.VISIBLE);
                  } else {
                     Toast.makeText(activity, R.string.do_unequip, Toast.LENGTH_SHORT).show();
                  }
               }
            }

            activity.gridAdapter.notifyDataSetChanged();
            return true;
         }

         if (activity.page == 0 && index >= 0 && event.getX() >= (float)firstPos[0] && event.getY() >= (float)(firstPos[1] - offset[1])) {
            if (PlayerState.instance.equipWeapon == null
                    && (
                    dragged
                            instanceof Weapon
                            || dragged instanceof Helmet
                            || dragged instanceof Armor
                            || dragged instanceof ShoesItem
                            || dragged instanceof ShieldItem
            )) {
               SocketableItem socketable = (SocketableItem) dragged;
               if (socketable.tier <= 10L) {
                  if (!socketable.equipped) {
                     int iconRes = dragged.iconRes;
                     dragged.use(dragged, index, -1);
                     activity.transplantLeftIcon.setImageResource(iconRes);
                     activity.transplantLeftIcon.setVisibility(View.VISIBLE);
                  } else {
                     Toast.makeText(activity, R.string.do_unequip, Toast.LENGTH_SHORT).show();
                  }
               }
            }

            activity.gridAdapter.notifyDataSetChanged();
            return true;
         }

         // dropped onto the inventory grid
         int position = activity.gridView.pointToPosition((int)event.getX(), (int)event.getY());
         // pointToPosition gives -1 when the point misses every cell. That case falls through to
         // the icon restore further down.
         if (position >= 0) {
            Item target = (Item) activity.gridView.getItemAtPosition(position);
            // An empty slot was dragged, so there is nothing to move.
            if (dragged == null) {
               return true;
            }

            // A slot item dropped on an empty cell goes back to the grid and its slot icon is
            // hidden. Dropped on an occupied cell, the slot is left as it was and its icon is only
            // shown again.
            if (index == -1) {
               if (target == null) {
                  dragged.use(dragged, index, position);
                  activity.transplantLeftIcon.setVisibility(View.INVISIBLE);
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               icon = activity.transplantLeftIcon;
            } else if (index == -2) {
               if (target == null) {
                  dragged.use(dragged, index, position);
                  activity.transplantRightIcon.setVisibility(View.INVISIBLE);
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               icon = activity.transplantRightIcon;
            } else if (index == -3) {
               if (target == null) {
                  dragged.use(dragged, index, position);
                  activity.successionLeftIcon.setVisibility(View.INVISIBLE);
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               icon = activity.successionLeftIcon;
            } else if (index == -4) {
               if (target == null) {
                  dragged.use(dragged, index, position);
                  activity.successionRightIcon.setVisibility(View.INVISIBLE);
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               icon = activity.successionRightIcon;
            } else {
               // These are grid-to-grid drops. Gems and id-0 items on socketable targets are
               // checked first, then ids 3 to 7 on matching equipment, then a plain use.
               if (index != -5) {
                  if (target instanceof SocketableItem) {
                     boolean isGem = dragged instanceof GemItem;
                     if (isGem || dragged.getId() == 0L) {
                        SocketableItem socketable = (SocketableItem) target;
                        if (isGem) {
                           long bonusSlots = socketable.getBonusSlots();
                           // Free sockets are base plus bonus minus filled, with two code
                           // characters per filled socket. For example, base 2, bonus 1 and a
                           // 4-character code string leave 1 free, so the gem is applied.
                           if (socketable.getBaseSlots() + bonusSlots
                                   - (long)(socketable.socketCodes.length() / 2) >= 1L) {
                              dragged.use(target, index, position);
                              return true;
                           }
                        }

                        // An id-0 item on a target with at least one filled socket is applied here
                        // and returns without a grid refresh.
                        if (dragged.getId() == 0L && !socketable.socketCodes.equals("")) {
                           dragged.use(target, index, position);
                           return true;
                        }

                        // This path is reached by a gem on a full target or an id-0 item on an
                        // unsocketed one. It makes the same call, but refreshes the grid
                        // afterwards.
                        dragged.use(target, index, position);
                        activity.gridAdapter.notifyDataSetChanged();
                        return true;
                     }
                  }

                  // Ids 3 to 7 pair with Weapon, Helmet, Armor, ShoesItem and ShieldItem, and
                  // apply while any of the target's three options is empty. For example, id 4 on a
                  // Helmet with no optionTwo takes this branch; on a Weapon it falls to the
                  // default below.
                  if (dragged.getId() == 3L && target instanceof Weapon
                          || dragged.getId() == 4L && target instanceof Helmet
                          || dragged.getId() == 5L && target instanceof Armor
                          || dragged.getId() == 6L && target instanceof ShoesItem
                          || dragged.getId() == 7L && target instanceof ShieldItem) {
                     SocketableItem socketable = (SocketableItem) target;
                     if (TextUtils.isEmpty(socketable.optionOne)
                             || TextUtils.isEmpty(socketable.optionTwo)
                             || TextUtils.isEmpty(socketable.optionThree)) {
                        dragged.use(target, index, position);
                        return true;
                     }
                  }

                  // Every other grid-to-grid combination, including a drop on an empty cell, still
                  // calls use() with the target and refreshes the grid.
                  dragged.use(target, index, position);
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               // Unlike the other four slots, the ring slot field is also cleared here directly
               // after use() moves the item to the grid.
               if (target == null) {
                  dragged.use(dragged, index, position);
                  activity.optionChangeIcon.setVisibility(View.INVISIBLE);
                  PlayerState.instance.equipRing = null;
                  activity.gridAdapter.notifyDataSetChanged();
                  return true;
               }

               icon = activity.optionChangeIcon;
            }
         } else if (index == -1) {
            // A drop that hits neither a slot area nor a grid cell shows the source slot's icon
            // again. A grid item dropped there is ignored.
            icon = activity.transplantLeftIcon;
         } else if (index == -2) {
            icon = activity.transplantRightIcon;
         } else if (index == -3) {
            icon = activity.successionLeftIcon;
         } else if (index == -4) {
            icon = activity.successionRightIcon;
         } else {
            if (index != -5) {
               return true;
            }

            icon = activity.optionChangeIcon;
         }
      } else {
         // ACTION_DRAG_EXITED
         if (event.getAction() != 6) {
            // Other drag events are answered with true, which keeps this view receiving the rest
            // of the drag.
            return true;
         }

         activity.gridAdapter.notifyDataSetChanged();
         // Every occupied slot, in weapon, armor, helmet, boots, ring order, gets its icon shown
         // again.
         if (PlayerState.instance.equipWeapon != null) {
            activity.transplantLeftIcon.setVisibility(View.VISIBLE);
         }
         if (PlayerState.instance.equipArmor != null) {
            activity.transplantRightIcon.setVisibility(View.VISIBLE);
         }
         if (PlayerState.instance.equipHelmet != null) {
            activity.successionLeftIcon.setVisibility(View.VISIBLE);
         }
         if (PlayerState.instance.equipBoots != null) {
            activity.successionRightIcon.setVisibility(View.VISIBLE);
         }
         // An empty ring slot has no icon to show, so handling ends here.
         if (PlayerState.instance.equipRing == null) {
            return true;
         }

         icon = activity.optionChangeIcon;
      }


      // This common step makes the chosen slot icon visible.
      icon.setVisibility(View.VISIBLE);
      return true;
   }

   public InventoryDragListener2(
           InventoryActivity activity,
           int[] slotPosBase,
           int[] slotOffset,
           int[] slotPosRight,
           int[] slotPosMid,
           int[] slotPosLeft,
           int[] slotPosFirst
   ) {
      this.activity = activity;
      this.slotPosBase = slotPosBase;
      this.slotOffset = slotOffset;
      this.slotPosRight = slotPosRight;
      this.slotPosMid = slotPosMid;
      this.slotPosLeft = slotPosLeft;
      this.slotPosFirst = slotPosFirst;
   }
}
