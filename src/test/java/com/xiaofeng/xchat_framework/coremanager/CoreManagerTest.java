/*
 * Checks CoreManager's core registry and its client-event dispatch. register and getCore must
 * build an implementation once, and must return null when nothing is registered or the constructor
 * throws. addClient, notifyClients and removeClient must route a call, by interface class and
 * method name, to the annotated method of each added object. The nested types are fixtures: two
 * core implementations, two screens that record every call they receive, and one screen whose
 * callback throws. The dispatch tests remove their clients because the registry is static and
 * would otherwise carry them into later tests.
 */
package com.xiaofeng.xchat_framework.coremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The registry of cores and the dispatch of client events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CoreManagerTest {

    /**
     * Core interfaces serve as registry keys: getCore takes the interface class and returns an
     * instance of whatever class was registered for it.
     */
    interface IGreetCore extends BaseCore {
        String greet();
    }

    /**
     * The test expects getCore to build this class itself, so it is a public static nested class
     * that keeps the default constructor.
     */
    public static class GreetCoreImpl extends BaseCoreManager implements IGreetCore {
        @Override
        public String greet() {
            return "hi";
        }
    }

    /**
     * Never registered, so getCore on it takes the not-found path.
     */
    interface IUnregisteredCore extends BaseCore {
    }

    interface IBrokenCore extends BaseCore {
    }

    /**
     * The constructor always throws, so any attempt to build this class fails; the test expects
     * getCore to turn that failure into null rather than pass the exception on.
     */
    public static class BrokenCoreImpl implements IBrokenCore {
        public BrokenCoreImpl() {
            throw new IllegalStateException("no config");
        }
    }

    /** A client interface: only a key for the callbacks. */
    interface IRoomClient {
    }

    /**
     * Each call is recorded as "SimpleName:roomUid:nick", so the assertions see both how many
     * calls arrived and which runtime class received them.
     */
    static class RoomScreen {
        final List<String> heard = new ArrayList<>();

        /**
         * The annotation ties this method to IRoomClient; notifyClients(IRoomClient.class,
         * "onEnterRoom", ...) is expected to find it by that class together with the method name.
         */
        @CoreEvent(coreClientClass = IRoomClient.class)
        public void onEnterRoom(long roomUid, String nick) {
            heard.add(getClass().getSimpleName() + ":" + roomUid + ":" + nick);
        }
    }

    /** A screen whose callback sits in its base class, as with the app's base screens. */
    static class RoomScreenChild extends RoomScreen {
    }

    static class FailingScreen {
        @CoreClient(coreClientClass = IRoomClient.class)
        public void onEnterRoom(long roomUid, String nick) {
            throw new IllegalStateException("view gone");
        }
    }

    @Test
    public void registeredCoreIsBuiltOnce() {
        CoreManager.register(IGreetCore.class, GreetCoreImpl.class);

        IGreetCore core = CoreManager.getCore(IGreetCore.class);
        assertEquals("hi", core.greet());
        // A second getCore must return the very same object, so the instance is cached rather than
        // built on each call.
        assertSame(core, CoreManager.getCore(IGreetCore.class));
    }

    @Test
    public void missingOrUnbuildableCoreIsNull() {
        // Registering a class that can't be built must not throw here; the failure may only show
        // up later, as null from getCore.
        CoreManager.register(IBrokenCore.class, BrokenCoreImpl.class);

        assertNull(CoreManager.getCore(IUnregisteredCore.class));
        assertNull(CoreManager.getCore(IBrokenCore.class));
    }

    @Test
    public void eventReachesEachRegisteredClientOnceUntilRemoved() {
        RoomScreen screen = new RoomScreen();
        CoreManager.addClient(screen);
        // The same object is added twice, yet the expected list holds a single entry for the 42
        // call, so duplicates must not be dispatched twice.
        CoreManager.addClient(screen);

        // The int is fitted to the long parameter, as callers pass whatever number they have.
        CoreManager.notifyClients(IRoomClient.class, "onEnterRoom", 42, "ann");
        // After removal the 43 call must reach nobody, which leaves heard with only the first
        // entry.
        CoreManager.removeClient(screen);
        CoreManager.notifyClients(IRoomClient.class, "onEnterRoom", 43, "bob");

        assertEquals(List.of("RoomScreen:42:ann"), screen.heard);
    }

    @Test
    public void callbackInheritedFromTheBaseClassIsCalled() {
        // The subclass declares nothing, so dispatch has to find the annotated method among
        // inherited methods; the recorded name RoomScreenChild shows that the call reached this
        // instance.
        RoomScreenChild screen = new RoomScreenChild();
        CoreManager.addClient(screen);
        // The finally block keeps the static client registry clean even if dispatch throws.
        try {
            CoreManager.notifyClients(IRoomClient.class, "onEnterRoom", 7L, "ann");
        } finally {
            CoreManager.removeClient(screen);
        }

        assertEquals(List.of("RoomScreenChild:7:ann"), screen.heard);
    }

    @Test
    public void failingClientDoesNotStopTheOthers() {
        FailingScreen failing = new FailingScreen();
        RoomScreen screen = new RoomScreen();
        // The failing client is added first, so the check on screen shows that an exception in one
        // callback does not keep the call from the clients after it.
        CoreManager.addClient(failing);
        CoreManager.addClient(screen);
        try {
            CoreManager.notifyClients(IRoomClient.class, "onEnterRoom", 9L, "cy");
        } finally {
            CoreManager.removeClient(failing);
            CoreManager.removeClient(screen);
        }

        assertEquals(List.of("RoomScreen:9:cy"), screen.heard);
    }
}
