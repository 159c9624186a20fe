/*
 * Counts touch-down events for each integer pixel position in the shared map
 * WorldBoss2LobbyActivity.lobbyStates, synchronized on a lock supplied by the caller.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;


import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class TouchCounterListener implements View.OnTouchListener {

	public final Object lock;

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		Object obj = this.lock;
		int i = WorldBoss2MainActivity.DEFAULT_DUNGEON;
		// Action 0 is ACTION_DOWN. A touch at (12.7, 40.2) is keyed "x:12,y:40", and its count
		// starts at 1 or rises by one.
		if (motionEvent.getAction() == 0) {
			String key = "x:" + (int) motionEvent.getX() + ",y:" + (int) motionEvent.getY();
			synchronized (obj) {
				if (WorldBoss2LobbyActivity.lobbyStates.containsKey(key)) {
					int intValue = WorldBoss2LobbyActivity.lobbyStates.get(key).intValue();
					WorldBoss2LobbyActivity.lobbyStates.remove(key);
					WorldBoss2LobbyActivity.lobbyStates.put(key, intValue + 1);
				} else {
					WorldBoss2LobbyActivity.lobbyStates.put(key, 1);
				}
			}
		}
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}

	public TouchCounterListener(Object obj) {
		this.lock = obj;
	}
}
