package com.xiaofeng.xchat_framework.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The default item animator without change animations, so that updating an item in place doesn't
 * make it blink.
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {

    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
