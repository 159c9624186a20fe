package com.telvero.colosseum2.util;

import app.adapters.ActionHandler;
import app.adapters.TaskCallback;
import app.base.PacketWriter;
import app.base.SocketReader;
import app.dialog.MenuItemListener;
import app.listeners.ActivityCallbacks;
import app.listeners.MessageDispatcher;
import app.listeners.MultiActionCallback2;
import app.listeners.MultiCallbackHandler;
import app.listeners.MultiFilterPredicate;

import h9.h_2;
import h9.i_2;

import i9.CompositeDisposable;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Objects;

import o9.e_2;

import p9.c_2;

import r9.b_2;

/**
 * Wraps one socket connection; every subscription goes into disposables so startPipeline can
 * release them together.
 */
public final class SocketClient {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final b_2 observable;
    public SocketListener listener;

    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public i_2<byte[]> inputEmitter;

    /**
     * Two-byte little-endian buffer, presumably for message length prefixes.
     */
    public final ByteBuffer lengthBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
    public final PacketWriter writer = new PacketWriter();
    public final Object lock = new Object();

    public SocketClient(int serverType, int timeoutMs) {
        SocketReader reader = new SocketReader(this, serverType, timeoutMs);

        observable = new b_2<>(reader);
        // The connection work runs on the IO scheduler and its results are observed on the main
        // thread.
        h_2 connection = new b_2<>(new ActivityCallbacks(4, this))
                .d(g9.b_2.a())
                .a(aa.a_2.b);
        e_2 connectionObserver = new e_2<>(new MultiActionCallback2(6, this),
                new MultiFilterPredicate(3),
                m9.a_2.b);
        connection.b(connectionObserver);
        disposables.a(connectionObserver);
    }

    /**
     * Must be called once after construction; each call adds another message subscription without
     * removing earlier ones.
     */
    public final void setListener(SocketListener listener) {
        this.listener = listener;

        h_2 messages = observable.d(aa.a_2.b)
                .a(g9.b_2.a());
        e_2 messageObserver = new e_2<>(new TaskCallback(10, listener),
                new MultiCallbackHandler(4, listener),
                new ActionHandler(7, listener));
        messages.b(messageObserver);
        disposables.a(messageObserver);
    }

    /**
     * Despite the name, this is the shutdown path used by the teardown handlers; it runs the
     * dispatcher on IO and then disposes the collected subscriptions.
     */
    public final void startPipeline() {
        p9.a_2 source = new p9.a_2(new MessageDispatcher(9, this));
        u9.b_2 ioScheduler = aa.a_2.b;
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        h9.a_2 completable = new p9.b_2(new c_2(source, ioScheduler), g9.b_2.a());
        o9.c_2 completionObserver = new o9.c_2(new l8.w0(8, disposables),
                new MenuItemListener(8, this));
        completable.a(completionObserver);
        disposables.a(completionObserver);
    }

    public final void sendBytes(byte[] bytes) {
        // Sends are skipped silently when not connected, and payloads shorter than 2 bytes are
        // dropped.
        if (socket == null || outputStream == null) return;
        if (bytes.length < 2) return;

        ((b_2.a_2) inputEmitter).b(bytes);
    }

    public interface SocketListener {
        void onConnect(OutputStream outputStream);

        void onMessage(List<Object> data);

        void onFailure(Exception e);

        void onClosed();

        void onRetryableError(Throwable e);
    }
}
