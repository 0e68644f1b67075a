// Part of the stand-in for Android-PickerView: the look-and-feel setters both picker builders
// share, written from this project's calls.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.view.PickerStyle;

/** Collects the picker's colours and sizes; each setter returns the builder. */
public abstract class PickerBuilder<B extends PickerBuilder<B>> {

    protected final PickerStyle style = new PickerStyle();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    /** Whether touching outside the picker closes it. */
    public B b(boolean cancelableOutside) {
        style.cancelableOutside = cancelableOutside;
        return self();
    }

    /** Background colour of the choosing area. */
    public B c(int color) {
        style.backgroundColor = color;
        return self();
    }

    /** Colour of the cancel button. */
    public B d(int color) {
        style.cancelColor = color;
        return self();
    }

    /** Text size (sp) of the cancel and confirm buttons. */
    public B e(int size) {
        style.buttonTextSize = size;
        return self();
    }

    /** A wheel layout setting; the plain dialog keeps but does not use it. */
    public B g(int value) {
        style.wheelSetting = value;
        return self();
    }

    /** Text size (sp) of the choices. */
    public B i(int size) {
        style.contentTextSize = size;
        return self();
    }

    /** Colour of the confirm button. */
    public B j(int color) {
        style.submitColor = color;
        return self();
    }

    /** Colour of the title text. */
    public B k(int color) {
        style.titleTextColor = color;
        return self();
    }

    /** Background colour of the title bar. */
    public B l(int color) {
        style.titleBackgroundColor = color;
        return self();
    }
}
