/*
 * Keeps the game's process-wide session state in static fields and runs its single socket
 * connection. connect() builds one SocketClient whose listener sends a session-key handshake,
 * starts a heartbeat, applies numbered server commands to the exp rate, the rank result and the
 * guild discount, and hands off to deferred runnables when the link drops. The lazy getters share
 * one PacketWriter, one CompositeDisposable, one Retrofit ApiService and one session key among all
 * callers. resetState() releases sound, chat listeners, player timers and the socket and clears
 * the session fields, so a later connect() starts from nothing.
 */
package com.telvero.colosseum2.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.DateTimeConverter;
import app.base.GameActivity;
import app.base.GameUtils;
import app.base.PacketWriter;
import app.battle.ApiService;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.equipment.SkillBook;
import app.listeners.DeferredActionRunnable;
import app.listeners.DeferredActionRunnable2;
import app.listeners.ShopFragment2;

import com.telvero.colosseum2.MainActivity;

import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Response;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    /**
     * A new timer is made in onConnect for each connection; resetState and all three disconnect
     * callbacks cancel it.
     */
    public static Timer heartbeatTimer;
    /**
     * At most one client lives here: connect() returns early while it is set, and resetState and
     * the disconnect callbacks null it so a new one can be built.
     */
    public static SocketClient socketClient;
    /**
     * Shared by the handshake and the heartbeat through getPacketWriter; resetState closes its
     * output and drops it.
     */
    public static PacketWriter packetWriter;
    public static CompositeDisposable messageBuffer;

    public static ApiService apiService;

    public static o3.a_2 userSession;
    public static String userToken;
    // The guild's bonus share of battle rewards: set by guild rank in the lobby, 0 without a guild.
    public static double discountRate;

    public static String sessionKey;
    public static boolean authenticated;

    /**
     * -1 means no rank has been fetched; command 10 only ever replaces it with a positive rank.
     */
    public static int lastResult = -1;

    public static int counterG;
    public static int counterH;
    public static int counterI;
    public static int counterJ;
    public static int counterK;
    public static int counterL;
    public static int counterM;
    public static int counterN;
    public static int counterO;
    public static int counterP;

    public static boolean connecting;
    // The exp event multiplier the lobby server sends (command 3); applied when above 1.
    public static double rate;
    // Set by the lobby once the server time is 3 minutes past the last sync.
    public static boolean resetPassed;
    // The player's arena rank when ranked, for the daily arena reward.
    public static int arenaRank;

    // 전역 변수들을 리셋하는 메서드
    public static void resetState() {
        if (SoundManager.instance != null) {
            if (SoundManager.instance.soundPool != null) {
                SoundManager.instance.soundPool.release();
            }
            if (SoundManager.instance.mediaPlayer != null) {
                SoundManager.instance.mediaPlayer.release();
            }
            SoundManager.instance = null;
        }
        // Chat listeners are removed before PlayerState is cleared below, because the guild-chat
        // branch reads PlayerState.instance.guildName and guildMotto.
        if (ChatManager.instance != null) {
            FirebaseDatabase.getInstance().getReference().child("chat").getRef().removeEventListener(ChatManager.instance.messageListener);
            // The guild listener is only detached when a guild name is set and the motto is not
            // "100"; in any other case it is left attached.
            if (!TextUtils.isEmpty(PlayerState.instance.guildName)
                    && !PlayerState.instance.guildMotto.equals("100")) {
                FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).getRef()
                        .removeEventListener(ChatManager.instance.guildListener);
            }
            ChatManager.instance = null;
        }
        if (PlayerState.instance != null) {
            // Both player timers are cancelled so their tasks stop before the state object is
            // dropped.
            PlayerState.instance.levelTimer.cancel();
            PlayerState.instance.syncTimer.cancel();
            PlayerState.instance = null;
        }

        userSession = null;
        userToken = null;
        // With the key cleared, the next getSessionKey call generates a new one.
        sessionKey = null;
        authenticated = false;

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (socketClient != null) {
            // Teardown goes through the client's own completable pipeline before the reference is
            // dropped, so connect() can later build a fresh client.
            socketClient.startPipeline();
            socketClient = null;
        }
        if (packetWriter != null) {
            // getPacketWriter creates a new writer on its next call.
            packetWriter.closeOutput();
            packetWriter = null;
        }
        if (messageBuffer != null) {
            messageBuffer.dispose();
            messageBuffer = null;
        }

        // Back to the no-rank sentinel that command 10 checks against.
        lastResult = -1;
        discountRate = 0;

        counterG = 0;
        counterH = 0;
        counterI = 0;
        counterJ = 0;
        counterK = 0;
        counterL = 0;
        counterM = 0;
        counterN = 0;
        counterO = 0;
        counterP = 0;

        connecting = false;

        SkillBook.resurrectionLevel = 0;
        SkillBook.restorationLevel = 0;
        SkillBook.encourageLevel = 0;
        SkillBook.blizzardLevel = 0;
        SkillBook.recallLevel = 0;

        rate = 0;

        MainActivity.initialized = false;

        ShopFragment2.progressView = null;
    }

    public static String getSessionKey() {
        if (sessionKey == null) {
            // Hashes the decimal text of a SecureRandom long, so each session gets its own key; it
            // stays fixed until resetState clears it, and TitleModel2 relies on that for its count
            // prefix.
            sessionKey = GameUtils.sha256Hex(new SecureRandom().nextLong() + "");
        }
        return sessionKey;
    }

    public static void connect(String sessionKey) {
        // A second call while a client exists is ignored, even if it passes a different session
        // key.
        if (socketClient != null) return;

        // 17841 and 3000 go to the serverType and timeoutMs parameters.
        socketClient = new SocketClient(17841, 3000);
        socketClient.setListener(new SocketClient.SocketListener() {
            @Override
            public final void onConnect(OutputStream outputStream) {
                try {
                    PacketWriter writer = getPacketWriter();
                    // The handshake is command 0 followed by the key, written straight to the
                    // stream handed in rather than through sendBytes, and flushed before the
                    // heartbeat starts.
                    writer.writeInt(0);
                    // sessionKey inside this listener is connect's parameter, which shadows the
                    // static field of the same name.
                    writer.writeString(sessionKey);
                    outputStream.write(writer.toByteArray());
                    outputStream.flush();

                    heartbeatTimer = new Timer();
                    // First heartbeat after 2000 ms, then one every 10000 ms, each carrying
                    // command 20.
                    heartbeatTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // The static field is read on each run; once it has been nulled
                                // the call throws NullPointerException, which is swallowed so the
                                // exception does not end the Timer's thread.
                                SocketClient socketClient = MyApplication.socketClient;
                                PacketWriter writer = getPacketWriter();
                                writer.writeInt(20);
                                socketClient.sendBytes(writer.toByteArray());
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }, 2000, 10000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onMessage(List<Object> data) {
                // Any malformed message, such as a wrong type, a missing argument or a null
                // PlayerState, throws inside this try and is dropped without effect.
                try {
                    // The first element is the command number; removing it leaves the first
                    // argument at index 0 for the cases below.
                    int cmd = (Integer) data.get(0);
                    data.remove(0);
                    switch (cmd) {
                        // Commands 0 and 2 do the same thing: finish every tracked activity, then
                        // reset all session state.
                        case 0:
                            for (Activity activity : (ArrayList<Activity>) GameActivity.activeActivities) {
                                activity.finish();
                            }
                            resetState();
                            break;
                        case 1:
                            String text = data.get(0).toString();
                            data.remove(0);
                            final Toast toast = Toast.makeText(GameActivity.instance, text, Toast.LENGTH_SHORT);
                            toast.show();
                            break;
                        case 2:
                            for (Activity activity : (ArrayList<Activity>) GameActivity.activeActivities) {
                                activity.finish();
                            }
                            resetState();
                            break;
                        case 3:
                            String temp = data.get(0).toString();
                            data.remove(0);
                            // An unparsable value throws NumberFormatException, caught below, and
                            // rate keeps its old value.
                            rate = Double.parseDouble(temp);
                            break;
                        case 10:
                            // The rank is fetched on the IO scheduler and the reply is handled on
                            // the main thread.
                            new SingleObserveOn<>(getApiService().getUserRank(PlayerState.instance.nickname)
                                    .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver() {
                                        @Override
                                        public final void onSubscribe(Disposable disposable) {
                                        }

                                        @Override
                                        public final void onSuccess(Object res) {
                                            Response response = (Response) res;
                                            // Only a 200 reply with a positive rank updates
                                            // lastResult; any other reply or an error leaves the
                                            // previous value in place.
                                            if (response.code() == 200 && (Integer) response.body() > 0) {
                                                lastResult = (Integer) response.body();
                                            }
                                        }

                                        @Override
                                        public final void onError(Throwable error) {
                                        }
                                    });
                            break;
                        case 11:
                            String guild = data.get(0).toString();
                            data.remove(0);
                            // Guild state is set before the rank reply arrives, and the guild chat
                            // listener below is attached without waiting for it.
                            PlayerState.instance.guildName = guild;
                            PlayerState.instance.guildMotto = "2";
                            new SingleObserveOn<>(getApiService().getGuildRank(guild)
                                    .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver() {
                                    @Override
                                    public final void onSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public final void onSuccess(Object res) {
                                        Response response = (Response) res;
                                        if (response.code() == 200) {
                                            // Rank 1 gives 0.5, ranks up to 5 give 0.4, up to 10
                                            // give 0.3 and anything higher 0.2; rank 7 fails the
                                            // first two tests and gets 0.3, and a rank of 0 or
                                            // below gets 0.4.
                                            discountRate = (Integer) response.body() == 1 ? 0.5
                                                    : (Integer) response.body() <= 5 ? 0.4
                                                    : (Integer) response.body() <= 10 ? 0.3 : 0.2;
                                        }
                                    }

                                    @Override
                                    public final void onError(Throwable error) {
                                        Toast.makeText(GameActivity.instance, error.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            FirebaseDatabase.getInstance().getReference("guildChat").child(guild).getRef().addChildEventListener(ChatManager.instance.guildListener);
                            break;
                        case 12:
                            String nickname = data.get(0).toString();
                            data.remove(0);
                            // Only acts when the removed nickname is this player's own; removals
                            // of other members are ignored.
                            if (!PlayerState.instance.nickname.equals(nickname)) break;
                            FirebaseDatabase.getInstance().getReference("guildChat").child(PlayerState.instance.guildName).getRef()
                                    .removeEventListener(ChatManager.instance.guildListener);
                            discountRate = 0;
                            PlayerState.instance.guildName = null;
                            PlayerState.instance.guildMotto = null;
                            break;
                        case 14:
                            // Wider bands than command 11: rank 1 gives 0.5, up to 20 gives 0.4,
                            // up to 50 gives 0.3, anything higher 0.2, so rank 30 gets 0.3 here
                            // but 0.2 under command 11.
                            new SingleObserveOn<>(getApiService().getGuildRank(PlayerState.instance.guildName)
                                    .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                        }

                                        @Override
                                        public void onSuccess(Object res) {
                                            Response response = (Response) res;
                                            if (response.code() == 200) {
                                                discountRate = (Integer) response.body() == 1 ? 0.5
                                                        : (Integer) response.body() <= 20 ? 0.4
                                                        : (Integer) response.body() <= 50 ? 0.3 : 0.2;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                        }
                                    });
                            // return ends onMessage just as break would, since nothing follows the
                            // switch.
                            return;
                        case 13:
                            // With no motto, or a motto of "0", nothing changes; otherwise the
                            // guild listener is removed and control falls through into case 15.
                            if (PlayerState.instance.guildMotto == null) return;
                            if (PlayerState.instance.guildMotto.equals("0")) return;
                            FirebaseDatabase.getInstance().getReference("guildChat").child(PlayerState.instance.guildName).getRef()
                                    .removeEventListener(ChatManager.instance.guildListener);
                        // Also reached from case 13; arriving here directly clears guild state
                        // without detaching the chat listener.
                        case 15:
                            discountRate = 0;
                            PlayerState.instance.guildName = null;
                            PlayerState.instance.guildMotto = null;
                            break;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onFailure(Exception e) {
                // A failure clears the exp rate and stops the heartbeat before tearing the client
                // down.
                rate = 0;
                if (heartbeatTimer != null) heartbeatTimer.cancel();
                try {
                    // If socketClient is already null, another callback has done the teardown, so
                    // the NullPointerException returns early and no second hand-off is queued.
                    socketClient.startPipeline();
                } catch (NullPointerException ignored) {
                    return;
                }
                socketClient = null;
                // DeferredActionRunnable2 with code 4 and the same key runs on the UI thread with
                // no delay.
                GameActivity.instance.runOnUiThread(new DeferredActionRunnable2(4, sessionKey));
            }

            @Override
            public final void onClosed() {
                // Unlike onFailure and onRetryableError, this path keeps the current rate.
                if (heartbeatTimer != null) heartbeatTimer.cancel();
                try {
                    socketClient.startPipeline();
                } catch (NullPointerException ignored) {
                    return;
                }
                socketClient = null;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the code-3 runnable runs 3000 ms later.
                new Handler().postDelayed(
                        new DeferredActionRunnable(3, sessionKey), 3000);
            }

            @Override
            public final void onRetryableError(Throwable e) {
                rate = 0;
                if (heartbeatTimer != null) heartbeatTimer.cancel();
                try {
                    socketClient.startPipeline();
                } catch (NullPointerException ignored) {
                    return;
                }
                socketClient = null;
                // Same teardown as onFailure, but the code-4 runnable goes to
                // DeferredActionRunnable and waits 3000 ms through a Handler instead of running at
                // once.
                new Handler().postDelayed(new DeferredActionRunnable(4, sessionKey), 3000);
            }
        });
    }

    public static CompositeDisposable getMessageBuffer() {
        // Made again after resetState disposes it, because a disposed CompositeDisposable disposes
        // anything added to it instead of holding it.
        if (messageBuffer == null) {
            messageBuffer = new CompositeDisposable();
        }
        return messageBuffer;
    }

    public static PacketWriter getPacketWriter() {
        if (packetWriter == null) {
            packetWriter = new PacketWriter();
        }
        return packetWriter;
    }

    // DateTime 변환기를 등록한 Gson과 OkHttp로 Retrofit API 프록시를 만든다
    public static ApiService getApiService() {
        // Built once and cached; resetState leaves it alone, so the same client is reused across
        // resets.
        if (apiService == null) {
            // The registered adapter lets Gson read and write Joda DateTime fields through
            // DateTimeConverter.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new DateTimeConverter())
                    .create();
            // Connect, read and write each time out after 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The system property colosseum.api.url points the client at another server.
            String baseUrl = System.getProperty("colosseum.api.url", "https://game-server.example/api/");
            // Gson converts request and response bodies, and the RxJava2 adapter lets ApiService
            // methods return Singles like those subscribed in onMessage.
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
