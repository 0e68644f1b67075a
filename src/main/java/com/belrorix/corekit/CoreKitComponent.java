package com.belrorix.corekit;

/**
 * The core kit's object graph, made by {@link CoreKit#create}. Kits built on top of it take it as
 * their dependency.
 */
public interface CoreKitComponent extends CoreKitBase {
}
