/*
 * Lists the current player's mail. onCreate fetches mail for the player's nickname on the IO
 * scheduler and fills the RecyclerView on the main thread. A missing player state restarts the app
 * at the splash screen. A failed or non-200 response closes the screen with a toast. On destroy
 * the character is submitted with null arguments whenever a player state exists.
 */
package com.telvero.colosseum2;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import app.adapter.AttendanceAdapter2;
import app.base.GameActivity;
import app.listeners.ShopClickListener2;
import app.battle2.PlayerState;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.util.MyApplication;


import java.util.List;




public class MailBoxActivity extends GameActivity {
  public static final int NONE = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mail_box);

    // The nickname read below needs PlayerState.instance. Without it every activity in the task is
    // finished, the splash screen starts, and return skips the rest of setup.
    if (PlayerState.instance == null) {
      finishAffinity();
      startActivity(new Intent(this, SplashActivity.class));
      return;
    }

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new ShopClickListener2(NONE, MailBoxActivity.this));
    final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

    Single request = MyApplication.getApiService().getMail(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
    Scheduler mainScheduler = AndroidSchedulers.mainThread();
    new SingleObserveOn<>(request, mainScheduler).subscribe(new SingleObserver() {

      @Override
      public void onSubscribe(Disposable d) {
        // The subscription is handed to the application's message buffer as soon as it starts.
        MyApplication.getMessageBuffer().add(d);
      }

      @Override
      public void onSuccess(Object o) {
        Response value = (Response) o;
        // A response that arrives but is not HTTP 200 also counts as a failure: its code is shown
        // and the screen closes.
        if (value.code() != 200) {
          Toast.makeText(MailBoxActivity.this, "" + value.code(), Toast.LENGTH_SHORT).show();
          finish();
        } else {
          // The body is passed to the adapter as a raw List.
          AttendanceAdapter2 adapter = new AttendanceAdapter2((List) value.body());
          recyclerView.setAdapter(adapter);
        }
      }

      @Override
      public void onError(Throwable e) {
        Toast.makeText(MailBoxActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
      }
    });

  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // This runs even when onCreate returned early, so the instance is checked again.
    if (PlayerState.instance != null) {
      PlayerState.instance.submitCharacter(null, null);
    }
  }
}
