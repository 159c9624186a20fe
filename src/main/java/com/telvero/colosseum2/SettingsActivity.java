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
import androidx.fragment.app.a0_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.w_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.e_2;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.compat.ContextHelper;
import app.core.ActionHandler;
import app.dialog.CallbackDispatcher;
import app.dialog.EventCallback;
import app.listeners.ConfirmDialogListener;
import app.listeners.MultiActionHandler;
import app.listeners.NavBackClickListener;
import app.listeners.NicknameDialogListener;
import app.mapper.CollectionMapper;
import app.prefs.PreferenceXmlInflater;
import app.shop.Request;
import app.text.Strings;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Settings screen. It hosts SettingsFragment and exits to the splash screen when no player is
 * loaded.
 */
public class SettingsActivity extends GameActivity {
    public static final int defaultTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // Add the fragment only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            a0_2 fm = s();
            a_2 transaction = new a_2(fm);
            transaction.f(R.id.settings, new SettingsFragment(), null, 2);
            transaction.d(false);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavBackClickListener(this, 1));
    }

    /**
     * Builds its preferences from root_preferences and acts on clicks by preference key.
     */
    public static class SettingsFragment extends androidx.preference.b_2 {
        public static final int defaultStep = 0;
        public boolean saving;

        @Override
        public final void a0(String rootKey) {
            e_2 preferenceManager = this.o0;

            // The preference manager only exists after super.onCreate, so calling earlier fails
            // fast.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            } else {
                // Inflate the root preference screen and attach it to the preference manager
                Context context = V();
                // e stays true only while the XML is inflated, until the apply below has run.
                preferenceManager.e = true;
                PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, preferenceManager);
                XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
                PreferenceGroup group;

                // The parser is closed even if inflation throws.
                try {
                    group = inflater.inflate(parser);
                } finally {
                    parser.close();
                }

                PreferenceScreen screen = (PreferenceScreen) group;
                Preference preference = screen;
                preference.r(preferenceManager);
                SharedPreferences.Editor editor = preferenceManager.d;

                if (editor != null) {
                    editor.apply();
                }

                preferenceManager.e = false;

                // A null rootKey keeps the whole inflated screen. Any other key must name a nested
                // PreferenceScreen or an IllegalArgumentException is thrown.
                if (rootKey != null) {
                    preference = screen.S(rootKey);
                    if (!(preference instanceof PreferenceScreen)) {
                        throw new IllegalArgumentException(Strings.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                    }
                }

                PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
                boolean rootChanged = false;
                e_2 preferenceManagerTmp = this.o0;
                PreferenceGroup oldScreen = preferenceManagerTmp.g;

                // Only a different screen replaces the old one; z() is called on the old screen
                // first.
                if (preferenceScreen != oldScreen) {
                    if (oldScreen != null) {
                        oldScreen.z();
                    }

                    preferenceManagerTmp.g = preferenceScreen;
                    rootChanged = true;
                }

                if (rootChanged && preferenceScreen != null) {
                    q0 = true;

                    // The hasMessages check keeps at most one pending message 1 in the queue.
                    if (r0 && !t0.hasMessages(1)) {
                        t0.obtainMessage(1).sendToTarget();
                    }
                }

                ((SwitchPreferenceCompat) this.a("effect")).z = new CallbackDispatcher(6, this);
                ((SwitchPreferenceCompat) this.a("bgm")).z = new MultiActionHandler(4, this);
                ((SwitchPreferenceCompat) this.a("chat_transparent")).z = new ActionHandler(3, this);
                ((SwitchPreferenceCompat) this.a("turn_off_normal_chat")).z = new EventCallback(5, this);
            }
        }


        @Override
        public final boolean g(Preference preference) {
            AlertDialog.Builder builder;

            // Switching on a null key throws NullPointerException.
            String key = preference.G;

            switch (key) {
                case "change_nickname":
                    // Renaming needs at least 200 gems; with 199 only the toast appears. Names are
                    // capped at 8 characters on one line.
                    if (PlayerState.instance.getGemCount() < 200) {
                        Toast.makeText(V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                    } else {
                        EditText et = new EditText(V());
                        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        et.setSingleLine();
                        builder = new AlertDialog.Builder(V());
                        builder.setTitle(R.string.type_nickname).setView(et).setPositiveButton(R.string.ok, new NicknameDialogListener(this, et)).show();
                    }
                    break;

                case "logout":
                    // Clears the character, the Firebase session, the app state and the stored
                    // email and password, in that order.
                    PlayerState.instance.submitCharacter(null, null);
                    FirebaseAuth.getInstance().signOut();
                    MyApplication.resetState();
                    Context context = V();
                    String name = androidx.preference.e_2.b(context);
                    context.getSharedPreferences(name, 0).edit().remove("email").remove("password").apply();
                    // The splash screen is started before finishAffinity closes this task's
                    // activities.
                    T().startActivity(new Intent(T(), SplashActivity.class));
                    T().finishAffinity();
                    break;

                case "save":
                    // While saving is true, repeat taps send no further request.
                    if (!saving) {
                        saving = true;
                        Request request = new Request(3);
                        PlayerState.instance.submitCharacter(request, new CollectionMapper(5));
                    }

                    break;

                case "leave":
                    EditText edittext = new EditText(V());
                    // The hint shows the word the confirm listener is given to check.
                    edittext.setHint("delete");
                    builder = new AlertDialog.Builder(V());
                    builder.setTitle(R.string.leave).setView(edittext).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new ConfirmDialogListener(this, edittext, 0)).create().show();
                    break;

                case "block_list":
                    Intent intent = new Intent(T(), BlockListActivity.class);
                    w_2 fragment = N;

                    // Starting an activity needs an attached host; a detached fragment throws
                    // instead.
                    if (fragment == null) {
                        throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                    } else {
                        Context host = fragment.w;
                        Object lock = ContextHelper.lock;
                        ContextHelper.Impl.startActivity(host, intent, null);
                        break;
                    }
            }

            // Every key, handled above or not, also reaches the superclass.
            return super.g(preference);
        }
    }
}
