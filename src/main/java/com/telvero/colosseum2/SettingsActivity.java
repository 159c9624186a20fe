/*
 * Hosts a preference screen for game settings and account actions, after sending the user to the
 * splash screen when no player state exists. The activity adds SettingsFragment on first creation;
 * the fragment loads root_preferences, attaches change listeners to four switches, and handles
 * taps on nickname change, logout, save, leave and the block list by key.
 */
package com.telvero.colosseum2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.core.ActionHandler;
import app.dialog.CallbackDispatcher;
import app.dialog.EventCallback;
import app.listeners.ConfirmDialogListener;
import app.listeners.MultiActionHandler;
import app.listeners.NavBackClickListener;
import app.listeners.NicknameDialogListener;
import app.mapper.CollectionMapper;
import app.shop.Request;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.util.MyApplication;

public class SettingsActivity extends GameActivity {
    public static final int defaultTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Returning here skips both the fragment transaction and the toolbar setup.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // On recreation the FragmentManager restores the fragment itself; replacing it again would
        // discard the restored one.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment(), null);
            transaction.commit();
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavBackClickListener(this, 1));
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int defaultStep = 0;
        /**
         * Set on the first save tap; while it stays true, further save taps submit nothing.
         */
        public boolean saving;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Each switch gets its own listener object; the lookups assume root_preferences
            // defines these keys as SwitchPreferenceCompat, or the cast or the call fails.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            ((SwitchPreferenceCompat) findPreference("effect")).setOnPreferenceChangeListener(new CallbackDispatcher(6, this));
            ((SwitchPreferenceCompat) findPreference("bgm")).setOnPreferenceChangeListener(new MultiActionHandler(4, this));
            ((SwitchPreferenceCompat) findPreference("chat_transparent")).setOnPreferenceChangeListener(new ActionHandler(3, this));
            ((SwitchPreferenceCompat) findPreference("turn_off_normal_chat")).setOnPreferenceChangeListener(new EventCallback(5, this));
        }


        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            AlertDialog.Builder builder;

            // Keys not matched below fall through the switch and only reach the superclass
            // handling.
            String key = preference.getKey();

            switch (key) {
                case "change_nickname":
                    // A nickname change needs at least 200 gems; with 199 or fewer only a toast is
                    // shown and no dialog opens.
                    if (PlayerState.instance.getGemCount() < 200) {
                        Toast.makeText(requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                    } else {
                        EditText et = new EditText(requireContext());
                        // Input is capped at 8 characters on a single line before
                        // NicknameDialogListener gets the field.
                        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        et.setSingleLine();
                        builder = new AlertDialog.Builder(requireContext());
                        builder.setTitle(R.string.type_nickname).setView(et).setPositiveButton(R.string.ok, new NicknameDialogListener(this, et)).show();
                    }
                    break;

                case "logout":
                    // Logout submits with null arguments, signs out of Firebase, resets
                    // application state and removes the stored email and password, then starts the
                    // splash screen before finishing every activity in the task.
                    PlayerState.instance.submitCharacter(null, null);
                    FirebaseAuth.getInstance().signOut();
                    MyApplication.resetState();
                    Context context = requireContext();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().remove("email").remove("password").apply();
                    requireActivity().startActivity(new Intent(requireActivity(), SplashActivity.class));
                    requireActivity().finishAffinity();
                    break;

                case "save":
                    // Repeated taps therefore send one submission with Request(3) and
                    // CollectionMapper(5).
                    if (!saving) {
                        saving = true;
                        Request request = new Request(3);
                        PlayerState.instance.submitCharacter(request, new CollectionMapper(5));
                    }

                    break;

                case "leave":
                    EditText edittext = new EditText(requireContext());
                    // The field carries the hint "delete" and is passed with 0 to
                    // ConfirmDialogListener, which OK invokes, while Cancel only closes.
                    edittext.setHint("delete");
                    builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.leave).setView(edittext).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new ConfirmDialogListener(this, edittext, 0)).create().show();
                    break;

                case "block_list":
                    Intent intent = new Intent(requireActivity(), BlockListActivity.class);
                    // Fragment.startActivity throws IllegalStateException when the fragment is detached.
                    startActivity(intent);
                    break;
            }

            // The superclass result is returned for every key, handled or not.
            return super.onPreferenceTreeClick(preference);
        }
    }
}
