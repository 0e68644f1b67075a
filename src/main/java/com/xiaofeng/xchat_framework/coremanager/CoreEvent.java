package com.xiaofeng.xchat_framework.coremanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered with {@link CoreManager#addClient(Object)} as the
 * receiver of the callback of the same name of {@link #coreClientClass()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {

    /** The client interface whose callbacks this method receives. */
    Class<?> coreClientClass();
}
