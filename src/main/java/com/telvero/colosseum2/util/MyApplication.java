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
import app.listeners.DelayedMainReset;
import app.listeners.DeferredActionRunnable2;
import app.listeners.ShopFragment2;

import com.telvero.colosseum2.MainActivity;

import f7.g_2;

import i9.CompositeDisposable;
import i9.Disposable;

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

import p8.b_2;
import p8.i_2;
import p8.u_2;
import p8.w_2;

import qb.a0_2;
import qb.d0_2;
import qb.e0_2;
import qb.f0_2;

import r8.h_2;

import s8.m_2;
import s8.o_2;
import s8.p;
import s8.q_2;

import xa.r_2;
import xa.v_2;

import ya.e_2;

public class MyApplication extends Application {
    public static Timer heartbeatTimer;
    public static SocketClient socketClient;
    public static PacketWriter packetWriter;
    public static CompositeDisposable messageBuffer;

    public static ApiService apiService;

    public static o3.a_2 userSession;
    public static String userToken;
    public static double discountRate;

    public static String sessionKey;
    public static boolean authenticated;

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
    public static double rate;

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
        if (ChatManager.instance != null) {
            g_2.a().b().d("chat").b().c(ChatManager.instance.messageListener);
            // Reads PlayerState.instance before the null check further down, so this branch
            // assumes PlayerState still exists whenever ChatManager does.
            if (!TextUtils.isEmpty(PlayerState.instance.guildName)
                    && !PlayerState.instance.guildMotto.equals("100")) {
                g_2.a().b().d("guildChat").d(PlayerState.instance.guildName).b()
                        .c(ChatManager.instance.guildListener);
            }
            ChatManager.instance = null;
        }
        // Both timers are cancelled before the instance is dropped so no scheduled task keeps
        // running against a discarded state.
        if (PlayerState.instance != null) {
            PlayerState.instance.levelTimer.cancel();
            PlayerState.instance.syncTimer.cancel();
            PlayerState.instance = null;
        }

        userSession = null;
        userToken = null;
        // Clearing the key makes getSessionKey generate a new one, so any values stored with the
        // old key prefix can no longer be decoded.
        sessionKey = null;
        authenticated = false;

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (socketClient != null) {
            socketClient.startPipeline();
            socketClient = null;
        }
        if (packetWriter != null) {
            packetWriter.closeOutput();
            packetWriter = null;
        }
        if (messageBuffer != null) {
            messageBuffer.d();
            messageBuffer = null;
        }

        // -1 is the initial value; rank responses only overwrite it with positive ranks.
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

        MainActivity.loggedIn = false;

        ShopFragment2.progressView = null;
    }

    /**
     * Lazily creates a per-process key as the SHA-256 hex of a SecureRandom long; the same key is
     * returned until resetState clears it.
     */
    public static String getSessionKey() {
        if (sessionKey == null) {
            sessionKey = GameUtils.sha256Hex(new SecureRandom().nextLong() + "");
        }
        return sessionKey;
    }

    /**
     * Only one client is kept; repeated calls while a client exists are ignored, including when a
     * different key is passed.
     */
    public static void connect(String sessionKey) {
        if (socketClient != null) return;

        socketClient = new SocketClient(17841, 3000);
        socketClient.setListener(new SocketClient.SocketListener() {
            @Override
            public final void onConnect(OutputStream outputStream) {
                try {
                    PacketWriter writer = getPacketWriter();
                    // Command 0 followed by the session key is written first on connect.
                    writer.writeInt(0);
                    writer.writeString(sessionKey);
                    outputStream.write(writer.toByteArray());
                    outputStream.flush();

                    // Heartbeat command 20 goes out every 10 seconds after a 2 second delay; a
                    // null client after teardown is swallowed.
                    heartbeatTimer = new Timer();
                    heartbeatTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                SocketClient socketClient = MyApplication.socketClient;
                                // Shares the single global PacketWriter with the connect
                                // handshake.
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
                try {
                    // The first element is the command id and is removed so each case reads its
                    // own arguments from index 0.
                    int cmd = (Integer) data.get(0);
                    data.remove(0);
                    switch (cmd) {
                        case 0:
                            // Commands 0 and 2 both close every open activity and then wipe global
                            // state.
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
                            rate = Double.parseDouble(temp);
                            break;
                        case 10:
                            new s9.e_2<>(getApiService().getUserRank(PlayerState.instance.nickname)
                                    .e(aa.a_2.b), g9.b_2.a())
                                    .a(new h9.o_2() {
                                        @Override
                                        public final void c(Disposable disposable) {
                                        }

                                        @Override
                                        public final void f(Object res) {
                                            d0_2 response = (d0_2) res;
                                            // Only a successful response with a positive rank is
                                            // kept, so lastResult retains its previous value
                                            // otherwise.
                                            if (response.a.x == 200 && (Integer) response.b > 0) {
                                                lastResult = (Integer) response.b;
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
                            PlayerState.instance.guildName = guild;
                            PlayerState.instance.guildMotto = "2";
                            new s9.e_2<>(getApiService().getGuildRank(guild)
                                    .e(aa.a_2.b), g9.b_2.a())
                                    .a(new h9.o_2() {
                                    @Override
                                    public final void c(Disposable disposable) {
                                    }

                                    @Override
                                    public final void f(Object res) {
                                        d0_2 response = (d0_2) res;
                                        if (response.a.x == 200) {
                                            // Guild rank maps to a discount: rank 1 gives 0.5, 2
                                            // to 5 gives 0.4, 6 to 10 gives 0.3, anything else
                                            // 0.2.
                                            discountRate = (Integer) response.b == 1 ? 0.5
                                                    : (Integer) response.b <= 5 ? 0.4
                                                    : (Integer) response.b <= 10 ? 0.3 : 0.2;
                                        }
                                    }

                                    @Override
                                    public final void onError(Throwable error) {
                                        Toast.makeText(GameActivity.instance, error.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            // Subscribes the guild chat listener for the newly joined guild, which
                            // requires ChatManager.instance to be set.
                            g_2.a().c().d(guild).b().a(ChatManager.instance.guildListener);
                            break;
                        case 12:
                            String nickname = data.get(0).toString();
                            data.remove(0);
                            // Ignored unless the named member is the current player.
                            if (!PlayerState.instance.nickname.equals(nickname)) break;
                            g_2.a().c().d(PlayerState.instance.guildName).b()
                                    .c(ChatManager.instance.guildListener);
                            discountRate = 0;
                            PlayerState.instance.guildName = null;
                            PlayerState.instance.guildMotto = null;
                            break;
                        case 14:
                            new s9.e_2<>(getApiService().getGuildRank(PlayerState.instance.guildName)
                                    .e(aa.a_2.b), g9.b_2.a())
                                    .a(new h9.o_2() {
                                        @Override
                                        public void c(Disposable disposable) {
                                        }

                                        @Override
                                        public void f(Object res) {
                                            d0_2 response = (d0_2) res;
                                            if (response.a.x == 200) {
                                                // These thresholds differ from command 11: rank 1
                                                // gives 0.5, up to 20 gives 0.4, up to 50 gives 0.3,
                                                // otherwise 0.2.
                                                discountRate = (Integer) response.b == 1 ? 0.5
                                                        : (Integer) response.b <= 20 ? 0.4
                                                        : (Integer) response.b <= 50 ? 0.3 : 0.2;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                        }
                                    });
                            return;
                        case 13:
                            // Returns early when there is no guild or the motto is "0", leaving
                            // the guild state untouched.
                            if (PlayerState.instance.guildMotto == null) return;
                            if (PlayerState.instance.guildMotto.equals("0")) return;
                            g_2.a().c().d(PlayerState.instance.guildName).b()
                                    .c(ChatManager.instance.guildListener);
                        // Command 13 falls through here after unsubscribing, so both commands
                        // clear the discount and the guild fields.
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
                rate = 0;
                if (heartbeatTimer != null) heartbeatTimer.cancel();
                // A null client means teardown already ran, so the handler returns without
                // scheduling a reconnect.
                try {
                    socketClient.startPipeline();
                } catch (NullPointerException ignored) {
                    return;
                }
                socketClient = null;
                // On failure the reconnect runnable is posted on the UI thread right away, while
                // close and retryable errors wait 3 seconds.
                GameActivity.instance.runOnUiThread(new DeferredActionRunnable2(4, sessionKey));
            }

            @Override
            public final void onClosed() {
                if (heartbeatTimer != null) heartbeatTimer.cancel();
                try {
                    socketClient.startPipeline();
                } catch (NullPointerException ignored) {
                    return;
                }
                socketClient = null;
                new Handler().postDelayed(
                        new DelayedMainReset(3, sessionKey), 3000);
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
                new Handler().postDelayed(new androidx.emoji2.text.l_2(4, sessionKey), 3000);
            }
        });
    }

    /**
     * Lazily created; resetState disposes it and sets it back to null.
     */
    public static CompositeDisposable getMessageBuffer() {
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
        if (apiService == null) {
            h_2 excluder = h_2.A;
            u_2 longSerializationPolicy = u_2.DEFAULT;
            b_2 fieldNamingPolicy = b_2.IDENTITY;
            HashMap instanceCreators = new HashMap<>();
            ArrayList factories = new ArrayList<>();
            ArrayList hierarchyFactories = new ArrayList<>();
            DateTimeConverter dateTimeConverter = new DateTimeConverter();
            // Each cast is registered only if the converter implements the matching interface.
            if ((Object) dateTimeConverter instanceof p8.j_2) {
                instanceCreators.put(DateTime.class, (p8.j_2) (Object) dateTimeConverter);
            }
            v8.a_2 dateTimeToken = new v8.a_2<>(DateTime.class);
            boolean matchRawType = dateTimeToken.b == dateTimeToken.a;
            factories.add(new m_2.b_2(dateTimeConverter, dateTimeToken, matchRawType));
            if ((Object) dateTimeConverter instanceof w_2) {
                v8.a_2 adapterToken = new v8.a_2<>(DateTime.class);
                w_2 typeAdapter = (w_2) (Object) dateTimeConverter;
                q_2 defaultFactory = o_2.a;
                factories.add(new p(adapterToken, typeAdapter));
            }
            v_2.b_2 clientBuilder = new v_2.b_2();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.s = e_2.b(unit);
            clientBuilder.t = e_2.b(unit);
            clientBuilder.u = e_2.b(unit);
            v_2 client = new v_2(clientBuilder);
            a0_2 platform = a0_2.c;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            r_2.a_2 urlBuilder = new r_2.a_2();
            urlBuilder.b(null, "https://game-server.example/api/");
            r_2 baseUrl = urlBuilder.a();
            List<String> pathSegments = baseUrl.f;
            // The last path segment must be empty, which means the base URL must end in a slash;
            // otherwise this throws.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                String message = "baseUrl must end in /: " + baseUrl;
                throw new IllegalArgumentException(message);
            }
            int size = factories.size();
            int capacity = hierarchyFactories.size() + size + 3;
            ArrayList allFactories = new ArrayList<>(capacity);
            allFactories.addAll(factories);
            // The combined list holds the plain factories reversed, then the hierarchy factories
            // reversed.
            Collections.reverse(allFactories);
            ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
            Collections.reverse(reversedHierarchyFactories);
            allFactories.addAll(reversedHierarchyFactories);
            i_2 gson = new i_2(excluder, fieldNamingPolicy, instanceCreators, longSerializationPolicy,
                    factories, hierarchyFactories, allFactories);
            converterFactories.add(new sb.a_2(gson));
            callAdapterFactories.add(new rb.h_2());
            Executor executor = platform.a();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            qb.j_2 defaultAdapterFactory = new qb.j_2(executor);
            adapterFactories.addAll(platform.a
                    ? Arrays.asList(new qb.c_2.a_2[]{qb.e_2.a, defaultAdapterFactory})
                    : Collections.singletonList(defaultAdapterFactory));
            int converterCapacity = converterFactories.size() + 1 + (platform.a ? 1 : 0);
            ArrayList allConverterFactories = new ArrayList<>(converterCapacity);
            // The built-in converter goes first, then the Gson converter, then the platform
            // extras.
            allConverterFactories.add(new qb.a_2());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.a ? Collections.singletonList(qb.v_2.a) : Collections.emptyList());
            List converters = Collections.unmodifiableList(allConverterFactories);
            List adapters = Collections.unmodifiableList(adapterFactories);
            f0_2 retrofit = new f0_2(client, baseUrl, converters, adapters, executor);
            if (!ApiService.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            ArrayDeque deque = new ArrayDeque<>(1);
            deque.add(ApiService.class);
            // Walks the interface and all of its super-interfaces; generic API interfaces are
            // rejected.
            while (!deque.isEmpty()) {
                Class candidate = (Class) deque.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                    builder.append(candidate.getName());
                    if (candidate != ApiService.class) {
                        builder.append(" which is an interface of ");
                        builder.append(ApiService.class.getName());
                    }
                    String message = builder.toString();
                    throw new IllegalArgumentException(message);
                }
                Collections.addAll(deque, candidate.getInterfaces());
            }
            // When eager validation is on, every non-static, non-default method is parsed now
            // instead of on first call.
            if (retrofit.g) {
                a0_2 currentPlatform = a0_2.c;
                for (Method method : ApiService.class.getDeclaredMethods()) {
                    if ((currentPlatform.a && method.isDefault() ? 1 : 0) == 0
                            && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.b(method);
                    }
                }
            }
            apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class[]{ApiService.class}, new e0_2(retrofit));
        }
        return apiService;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
