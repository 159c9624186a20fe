/*
 * Shows the character selection screen for the email passed in the intent and lets the player
 * create a new character. onCreate starts an API request for the characters on the IO scheduler,
 * delivers the result on the main thread to success and error callbacks, and registers a wifi and
 * cellular network callback. onDestroy removes that callback again. create_character_click limits
 * taps, checks the list size and asks for a nickname in a dialog.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.listeners.MultiTaskRunnable2;
import app.listeners.NicknameOrItemDialogListener;

import app.base.GameActivity;

import app.callbacks.SuccessCallback;
import app.handlers.ErrorCallback;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.CharacterListModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.List;

public class CharacterActivity extends GameActivity {
    public static final int defaultCode = 0;
    public RecyclerView characterList;
    public String userEmail;
    public List<CharacterListModel> characters;
    /**
     * Guarded by lock; set by the first tap so taps that follow return early.
     */
    public boolean creating;
    public final Object lock = new Object();
    public ConnectivityManager connectivityManager;
    /**
     * Created with the activity so the same instance can be both registered and unregistered.
     */
    public final CharacterNetworkCallback networkCallback = new CharacterNetworkCallback();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_character);
        this.characterList = findViewById(R.id.rv);
        this.userEmail = getIntent().getStringExtra("email");
        // The progress indicator stays up until one of the two callbacks below handles the
        // request.
        setProgressVisible(true);

        Single request = MyApplication.getApiService().getCharacters(userEmail).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // subscribeOn puts the network call on an IO thread, and this wrapper moves the result
        // back to the main thread before the callbacks touch views.
        Single observed = new SingleObserveOn<>(request, mainScheduler);
        SuccessCallback onSuccess = new SuccessCallback(2, this);
        ErrorCallback onError = new ErrorCallback(2, this);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        observed.subscribe(observer);

        // The observer is also handed to the application's shared buffer.
        MyApplication.getMessageBuffer().add(observer);
        // 인터넷 끊김 리스너 설정
        this.connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        this.connectivityManager.registerNetworkCallback(builder.build(), this.networkCallback);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        MyApplication.resetState();
    }

    @Override
    public final void onDestroy() {
        // Checked because onCreate may not have reached the registration.
        if (this.connectivityManager != null) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
        super.onDestroy();
    }

    public void create_character_click(View view) {
        //버튼 따다닥 눌러도 1초에 1번만 클릭되게 계산
        synchronized (this.lock) {
            if (this.creating) {
                return;
            }
            this.creating = true;
        }

        // Posted one second after the tap, whether or not the checks below go on to show the
        // dialog.
        new Handler().postDelayed(new MultiTaskRunnable2(1, this), 1000);

        // No dialog while a request is still showing progress.
        if (progressShown) {
            return;
        }

        // The adapter is null until the character list has been loaded.
        if (this.characterList.getAdapter() == null) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
            return;
        }

        // With three characters listed the count is 3, so creation is refused; at most three
        // characters are allowed.
        if (this.characterList.getAdapter().getItemCount() > 2) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText input = new EditText(this);
        // Nicknames are cut to 8 characters on a single line before the dialog listener handles
        // them.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        input.setSingleLine();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.type_nickname);
        builder.setView(input);
        builder.setPositiveButton(R.string.ok, new NicknameOrItemDialogListener(this, input, 0));
        builder.show();
    }
}
