/*
 * Wraps one socket connection in RxJava streams that feed a SocketListener. The constructor
 * creates an inbound ObservableCreate around a SocketReader and subscribes an outbound stream
 * whose source runs on the main thread and whose items are handled on the IO scheduler.
 * setListener is what subscribes the inbound stream, reading on IO and delivering to handlers
 * built around the listener on the main thread. sendBytes pushes packets into inputEmitter, and
 * startPipeline runs a completable that disposes every collected subscription when it completes;
 * after that call, MyApplication drops the client and never reuses it.
 */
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

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Objects;

import io.reactivex.internal.observers.LambdaObserver;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import io.reactivex.internal.operators.observable.ObservableCreate;

public final class SocketClient {
    /**
     * Every subscription the client makes is collected here, so the completion in startPipeline
     * can dispose them all together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ObservableCreate observable;
    public SocketListener listener;

    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ObservableEmitter<byte[]> inputEmitter;

    public final ByteBuffer lengthBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
    public final PacketWriter writer = new PacketWriter();
    public final Object lock = new Object();

    public SocketClient(int serverType, int timeoutMs) {
        SocketReader reader = new SocketReader(this, serverType, timeoutMs);

        // A cold source: the SocketReader does nothing until setListener subscribes to it.
        observable = new ObservableCreate<>(reader);
        // Outgoing packets are taken on the main thread and written to the socket on the IO
        // scheduler.
        Observable connection = new ObservableCreate<>(new ActivityCallbacks(4, this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
        // Each item goes to MultiActionCallback2 and each error to MultiFilterPredicate;
        // completion and subscription do nothing.
        LambdaObserver connectionObserver = new LambdaObserver<>(new MultiActionCallback2(6, this),
                new MultiFilterPredicate(3),
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        connection.subscribe(connectionObserver);
        disposables.add(connectionObserver);
    }

    public final void setListener(SocketListener listener) {
        // Call once per client: each call subscribes the reader again and adds another observer.
        this.listener = listener;

        Observable messages = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Items go to TaskCallback, errors to MultiCallbackHandler and completion to
        // ActionHandler, each of them given the listener.
        LambdaObserver messageObserver = new LambdaObserver<>(new TaskCallback(10, listener),
                new MultiCallbackHandler(4, listener),
                new ActionHandler(7, listener), Functions.emptyConsumer());
        messages.subscribe(messageObserver);
        disposables.add(messageObserver);
    }

    public final void startPipeline() {
        CompletableCreate source = new CompletableCreate(new MessageDispatcher(9, this));
        Scheduler ioScheduler = Schedulers.io();
        // Checks the scheduler the way Completable.subscribeOn would, because the internal
        // operator is constructed directly here.
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        Completable completable = new CompletableObserveOn(new CompletableSubscribeOn(source, ioScheduler), AndroidSchedulers.mainThread());
        // A failure to close goes to the listener; on completion the collected subscriptions are disposed.
        CallbackCompletableObserver completionObserver = new CallbackCompletableObserver(new MenuItemListener(8, this),
                disposables::dispose);
        completable.subscribe(completionObserver);
        // If the completable has already finished, disposables is disposed, and this add disposes
        // the observer at once.
        disposables.add(completionObserver);
    }

    public final void sendBytes(byte[] bytes) {
        // Data is dropped while the socket or its stream is unset, and so is any array shorter
        // than 2 bytes; a null array throws NullPointerException on length.
        if (socket == null || outputStream == null) return;
        if (bytes.length < 2) return;

        // Bytes are pushed into the emitter rather than written to the stream here, so
        // inputEmitter must be non-null by now or this throws NullPointerException.
        inputEmitter.onNext(bytes);
    }

    /**
     * Implemented by MyApplication.connect and handed to the handlers that setListener builds.
     */
    public interface SocketListener {
        void onConnect(OutputStream outputStream);

        void onMessage(List<Object> data);

        void onFailure(Exception e);

        void onClosed();

        void onRetryableError(Throwable e);
    }
}
