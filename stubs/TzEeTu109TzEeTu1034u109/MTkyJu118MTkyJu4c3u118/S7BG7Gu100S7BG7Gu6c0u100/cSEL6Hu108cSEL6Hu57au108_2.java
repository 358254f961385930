package TzEeTu109TzEeTu1034u109.MTkyJu118MTkyJu4c3u118.S7BG7Gu100S7BG7Gu6c0u100;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Stand-in for the RxLife library (not served by any registry), under the hidden name the app
 * calls: an Observable bound to a lifecycle as {@link RxLife#toMain} binds it, with its subscribe.
 */
public class cSEL6Hu108cSEL6Hu57au108_2<T> {

    private final Observable<T> observable;

    private cSEL6Hu108cSEL6Hu57au108_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> ObservableConverter<T, cSEL6Hu108cSEL6Hu57au108_2<T>> v5eCeăv5eCeࣰă(LifecycleOwner owner) {
        return upstream -> new cSEL6Hu108cSEL6Hu57au108_2<>(upstream.to(RxLife.toMain(owner)));
    }

    public Disposable peGTbbāpeGTbbҸā(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return observable.subscribe(onNext, onError);
    }
}
