/*
 * One provider class serves every binding of the login component by switching on a numeric id.
 */
package com.belrorix.loginkit.internal;

final class ComponentFactory<T> implements dagger.internal.Provider<T> {
    private final DaggerLoginKitComponent component;
    private final int providerId;

    ComponentFactory(DaggerLoginKitComponent component, int providerId) {
        this.component = component;
        this.providerId = providerId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        // Ids must match those passed in DaggerLoginKitComponent.initialize: 0 service, 1 client,
        // 2 API, 3 button controller, 4 a fresh callback set.
        switch (providerId) {
            case 0:
                return (T) component.loginService();

            case 1:
                return (T) component.userDataClient();

            case 2:
                return (T) component.userDataApi();

            case 3:
                return (T) component.loginButtonController();

            case 4:
                return (T) WeakCallbackSetFactory.createSet();

            // An unknown id fails at once with an AssertionError carrying the id.
            default:
                throw new AssertionError(providerId);
        }
    }
}
