package com.belrorix.loginkit.internal;

/**
 * One class serves all five provider fields. providerId selects which builder method of the
 * component runs on each get.
 */
final class ComponentFactory implements ds.a_2<Object> {
    private final DaggerLoginKitComponent component;
    private final int providerId;

    ComponentFactory(DaggerLoginKitComponent component, int providerId) {
        this.component = component;
        this.providerId = providerId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object get() {
        switch (providerId) {
            case 0:
                return component.loginService();

            case 1:
                return component.userDataClient();

            case 2:
                return component.userDataApi();

            case 3:
                return component.loginButtonController();

            case 4:
                return WeakCallbackSetFactory.createSet();

            default:
                // An id outside 0 to 4 means initialize and this switch are out of step.
                throw new AssertionError(providerId);
        }
    }
}
