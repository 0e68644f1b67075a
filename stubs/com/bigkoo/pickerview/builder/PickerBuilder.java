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
    public B setOutSideCancelable(boolean cancelableOutside) {
        style.cancelableOutside = cancelableOutside;
        return self();
    }

    /** Background colour of the choosing area. */
    public B setBgColor(int color) {
        style.backgroundColor = color;
        return self();
    }

    /** Colour of the cancel button. */
    public B setCancelColor(int color) {
        style.cancelColor = color;
        return self();
    }

    /** Text size (sp) of the cancel and confirm buttons. */
    public B setSubCalSize(int size) {
        style.buttonTextSize = size;
        return self();
    }

    /** Spacing of the wheel's rows; the plain dialog keeps but does not use it. */
    public B setLineSpacingMultiplier(float lineSpacingMultiplier) {
        style.lineSpacingMultiplier = lineSpacingMultiplier;
        return self();
    }

    /** Text size (sp) of the choices. */
    public B setContentTextSize(int size) {
        style.contentTextSize = size;
        return self();
    }

    /** Colour of the confirm button. */
    public B setSubmitColor(int color) {
        style.submitColor = color;
        return self();
    }

    /** Colour of the title text. */
    public B setTitleColor(int color) {
        style.titleTextColor = color;
        return self();
    }

    /** Background colour of the title bar. */
    public B setTitleBgColor(int color) {
        style.titleBackgroundColor = color;
        return self();
    }
}
