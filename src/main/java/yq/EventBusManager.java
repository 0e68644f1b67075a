package yq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import disposable.DisposableHost;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus seen as Rx streams. Every event posted on the default EventBus (where the
 * image uploader and the topic picker post theirs) goes on to the streams taken with ofType, on
 * the main thread. A stream bound to a screen with bindTo ends when that screen disposes of its
 * subscriptions.
 */
public class EventBusManager {

    private static volatile EventBusManager instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBusManager() {
        EventBus.getDefault().register(this);
    }

    public static EventBusManager instance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    /** Receives every event of the default EventBus. */
    @Subscribe
    public void onEvent(Object event) {
        bus.onNext(event);
    }

    /** The events of the given type posted from now on. */
    public <T> Events<T> ofType(Class<T> type) {
        return new Events<>(bus.ofType(type).observeOn(AndroidSchedulers.mainThread()));
    }

    /** A stream of events of one type, optionally bound to the lifetime of a screen. */
    public static final class Events<T> {
        private final Observable<T> source;
        private DisposableHost host;

        Events(Observable<T> source) {
            this.source = source;
        }

        /** The subscription made next is kept by host and disposed of with its others. */
        public Events<T> bindTo(DisposableHost host) {
            this.host = host;
            return this;
        }

        public Disposable subscribe(Consumer<? super T> onNext) {
            Disposable disposable = source.subscribe(onNext);
            if (host != null) {
                host.addBaseDisposable(disposable);
            }
            return disposable;
        }
    }
}
