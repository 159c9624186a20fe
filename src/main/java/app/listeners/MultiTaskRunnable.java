package app.listeners;

import app.battle.ChatManager;
import app.equipment.RaidHardEquip;

import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.WorldBossActivity;

/**
 * Deferred work picked by kind: 0 and 6 scroll the open chat page (chat screen, transparent chat
 * screen) to its newest message once the keyboard is up, 1 clears the main screen's busy flag,
 * 2 and 3 move a jittering potion button (world boss and mine screens), 4 the mine button, 5
 * allows the next decompose dialog.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 5 and any kind not listed fall to the default branch, so target must then be a
        // RaidHardEquip.
        switch (kind) {
            case 0:
                // The current page is read when this runs, not when the task was posted.
                scrollToNewest(((ChatActivity) target).chatPager.getCurrentItem());
                return;
            case 1:
                ((MainActivity) target).clickLocked = false;
                return;
            case 2: {
                WorldBossActivity.PotionJitterTimer timer = (WorldBossActivity.PotionJitterTimer) target;
                // The snapshot also holds each view's visibility from the start; the monsters'
                // buttons and bars are set back from the screen's state, as the dungeon jitter does.
                timer.cs.applyTo(timer.cl);
                timer.activity.refreshButtons();
                return;
            }
            case 3: {
                MineActivity.PotionButtonPulseTimer timer = (MineActivity.PotionButtonPulseTimer) target;
                // Applying the saved constraints returns the button to its resting place.
                timer.constraints.applyTo(timer.rootLayout);
                return;
            }
            case 4: {
                MineActivity.MineButtonPulseTimer timer = (MineActivity.MineButtonPulseTimer) target;
                timer.constraints.applyTo(timer.rootLayout);
                return;
            }
            case 6:
                scrollToNewest(((ChatTransparentActivity) target).viewPager.getCurrentItem());
                return;
            default: {
                RaidHardEquip equip = (RaidHardEquip) target;
                // The flag is cleared under equip.lock, so code that reads it under the same lock
                // sees the change.
                synchronized (equip.lock) {
                    equip.selected = false;
                }
            }
        }
    }

    /** Scrolls the chat list of the given page (all, normal, guild) to its newest message. */
    private static void scrollToNewest(int page) {
        ChatManager chat = ChatManager.instance;
        // A page's list is null until that page has been shown.
        if (page == 0) {
            // An empty list is skipped, since its last position would be -1.
            if (chat.allChatList != null && chat.allAdapter.getItemCount() > 0) {
                chat.allChatList.scrollToPosition(chat.allAdapter.getItemCount() - 1);
            }
        } else if (page == 1) {
            if (chat.normalChatList != null && chat.normalAdapter.getItemCount() > 0) {
                chat.normalChatList.scrollToPosition(chat.normalAdapter.getItemCount() - 1);
            }
        } else if (chat.guildChatList != null && chat.guildAdapter.getItemCount() > 0) {
            chat.guildChatList.scrollToPosition(chat.guildAdapter.getItemCount() - 1);
        }
    }
}
