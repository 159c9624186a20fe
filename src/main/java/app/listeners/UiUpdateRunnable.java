package app.listeners;

import android.view.View;

import androidx.appcompat.app.d_2;

import app.base.GameActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public UiUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MyInfoActivity)target).clickPending = false;
                break;
            case 1:
                Exception ex = (Exception)target;
                d_2.a_2 builder = new d_2.a_2(GameActivity.instance);
                builder.a.d = "sendFail";
                builder.a.f = ex.getMessage();
                builder.g(R.string.ok, null);
                builder.j();
                break;
            default:
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity)target;
                activity.slot1Button.setVisibility(View.GONE);
                activity.slot2Button.setVisibility(View.GONE);
                activity.slot3Button.setVisibility(View.GONE);
                activity.mamonButton.setImageResource(R.drawable.worldboss2_mamon1);
        }
    }
}
