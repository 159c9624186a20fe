package com.telvero.colosseum2;

import app.listeners.LogoutConfirmListener;

import app.base.GameActivity;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a single non-cancelable dialog when the network is lost; regaining it does nothing.
 */
public final class CharacterNetworkCallback extends ConnectivityManager.NetworkCallback {
    public CharacterNetworkCallback() {
    }

    @Override
    public final void onLost(Network network) {
        int code = CharacterActivity.defaultCode;
        // networkDisconnected is static on GameActivity, so only the first loss opens a dialog
        // until the flag is cleared elsewhere. The dialog is attached to GameActivity.instance,
        // not to a captured activity.
        if (GameActivity.networkDisconnected) {
            return;
        }
        GameActivity.networkDisconnected = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
        AlertDialog.Builder params = builder;
        params.setTitle("Network disconnected");
        params.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new LogoutConfirmListener());
        builder.show();
    }

    @Override
    public final void onAvailable(Network network) {
    }
}
