package com.telvero.colosseum2;

import app.listeners.LogoutConfirmListener;

import app.base.GameActivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;

public final class CharacterNetworkCallback extends ConnectivityManager.NetworkCallback {
    // The wifi and cellular networks that are up; the connection is lost only with the last.
    final HashSet<Network> networks = new HashSet<>();

    public CharacterNetworkCallback() {
    }

    @Override
    public final void onLost(Network network) {
        // The system calls from its own thread; the dialog is shown from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onLost(network));
            return;
        }
        networks.remove(network);
        if (!networks.isEmpty()) {
            return;
        }
        int code = CharacterActivity.defaultCode;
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
        new Handler(Looper.getMainLooper()).post(() -> networks.add(network));
    }
}
