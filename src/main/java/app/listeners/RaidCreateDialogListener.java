package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;
import org.joda.time.DateTime;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.SocketClient;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Listener for creating a new raid party.
 * <p>
 * It ignores empty and duplicate party names, checks the player's raid restriction
 * and starts the raid activity.
 */
public final class RaidCreateDialogListener implements DialogInterface.OnClickListener {

	/** Hosting activity */
	public final RaidListActivity activity;
	/** Input field for the party name */
	public final EditText nameInput;
	/** Checkbox for hard difficulty option */
	public final CheckBox hardCheck;

	/**
	 * Constructs the listener with required UI references.
	 *
	 * @param activity hosting RaidListActivity
	 * @param nameInput input field for party name
	 * @param hardCheck checkbox for hard difficulty
	 */
	public RaidCreateDialogListener(RaidListActivity activity, EditText nameInput, CheckBox hardCheck) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.hardCheck = hardCheck;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RaidListActivity activity = this.activity;
		EditText nameInput = this.nameInput;
		CheckBox hardCheck = this.hardCheck;
		SocketClient socketClient = RaidListActivity.socketClient;

		// Get party name from input
		String partyName = nameInput.getText().toString();
		// Whitespace-only names count as empty too.
		if (TextUtils.isEmpty(partyName.trim())) {
			return; // Do nothing if name is empty
		}

		// Check for duplicate party name
		boolean duplicateExists = false;
		// The comparison uses the trimmed name and is case-sensitive, so names that differ only in
		// case are not treated as duplicates.
		for (RaidListModel raid : (java.util.List<RaidListModel>) activity.raidList) {
			if (raid.getPartyName().equals(partyName.trim())) {
				duplicateExists = true;
				break;
			}
		}

		if (duplicateExists) {
			return; // Abort if duplicate found
		}

		// Check the raid restriction against the day of the last sync
		DateTime lastSyncTime = new DateTime(PlayerState.instance.lastSync);
		// This is midnight UTC on the last sync's calendar date, with the date fields taken in the
		// default zone. For example, a sync at 01:00 local time in a zone ahead of UTC keeps the
		// local date, even though it is still the previous day in UTC.
		DateTime today = new DateTime(lastSyncTime.getYear(), lastSyncTime.getMonthOfYear(),
				lastSyncTime.getDayOfMonth(), 0, 0, DateTimeZone.UTC);

		DateTime restriction = PlayerState.instance.endDate;
		// Creation is blocked while endDate is on or after that midnight. A null endDate never
		// blocks.
		if (restriction != null && !restriction.isBefore(today)) {
			Toast.makeText(activity, R.string.can_not_more, Toast.LENGTH_SHORT).show();
		} else {
			// Start RaidActivity
			activity.startActivity(
					new Intent(activity, RaidActivity.class)
							.putExtra("partyName", partyName.trim())
							.putExtra("isHard", hardCheck.isChecked())
			);
		}
	}
}
