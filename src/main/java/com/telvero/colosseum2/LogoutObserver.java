/*
 * Finishes a logout for the settings fragment once the request succeeds. The subscription joins
 * the application's shared message buffer. On success, Firebase sign-out, the application state
 * reset and clearing of the default shared preferences all happen before the splash screen starts
 * and every activity in the task is finished. On error, a dialog shows the failure.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.util.MyApplication;

import errors.ErrorDialogs;



public final class LogoutObserver implements SingleObserver {
    public final SettingsActivity.SettingsFragment settingsOwner;
    public LogoutObserver(SettingsActivity.SettingsFragment owner) {
        this.settingsOwner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public void onSuccess(Object o) {
        FirebaseAuth.getInstance().signOut();
        MyApplication.resetState();
        Context context = settingsOwner.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().clear().apply();
        // The splash screen is started before finishAffinity so that it is the only screen left
        // afterwards.
        settingsOwner.getActivity().startActivity(new Intent(settingsOwner.getActivity(), SplashActivity.class));
        settingsOwner.getActivity().finishAffinity();
    }

    @Override
    public void onError(Throwable e) {
        ErrorDialogs.show(e, settingsOwner.getContext(), 0);
    }
}
