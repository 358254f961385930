/*
 * The converter hands back a plain Observable to keep chaining from, unlike RxLife, whose
 * converter yields an ObservableLife. Here each subscription gets its own Binding, which watches
 * the owner from subscribe until the stream ends.
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Stand-in for the RxLife library (not served by any registry): delivers an Observable's events on
 * the Android main thread and disposes the subscription when the owner reaches DESTROYED.
 */
public class RxLife {

    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> {
            Binding binding = new Binding(owner);
            return upstream.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(binding::bind)
                    .doFinally(binding::unbind);
        };
    }

    private static final class Binding implements LifecycleEventObserver {

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final LifecycleOwner owner;
        private Disposable disposable;

        Binding(LifecycleOwner owner) {
            this.owner = owner;
        }

        void bind(Disposable d) {
            onMain(() -> {
                disposable = d;
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    d.dispose();
                } else if (!d.isDisposed()) {
                    owner.getLifecycle().addObserver(this);
                }
            });
        }

        void unbind() {
            onMain(() -> owner.getLifecycle().removeObserver(this));
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
                source.getLifecycle().removeObserver(this);
            }
        }

        private static void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                MAIN.post(action);
            }
        }
    }
}
