package com.xiaofeng.xchat_framework.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Adds and removes view-less fragments (dialogs) by tag. Transactions are committed allowing
 * state loss, so a call while the activity saves its state doesn't throw; a destroyed fragment
 * manager is left alone.
 */
public class FragmentUtils {

    /** Adds the fragment under its class name. */
    public static void addFragment(FragmentManager fm, Fragment fragment) {
        if (fragment != null) {
            addFragment(fm, fragment, fragment.getClass().getName());
        }
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        if (!usable(fm) || fragment == null || fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    /** Adds the fragment unless one with this tag is already there. */
    public static void addFragmentIfAbsent(FragmentManager fm, Fragment fragment, String tag) {
        if (!usable(fm) || fm.findFragmentByTag(tag) != null) {
            return;
        }
        addFragment(fm, fragment, tag);
    }

    /** Removes the fragment with this tag (if any) and adds this one under the tag. */
    public static void replaceFragment(FragmentManager fm, Fragment fragment, String tag) {
        if (!usable(fm) || fragment == null) {
            return;
        }
        Fragment old = fm.findFragmentByTag(tag);
        if (old == fragment && fragment.isAdded()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        if (old != null) {
            transaction.remove(old);
        }
        if (!fragment.isAdded()) {
            transaction.add(fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Removes the fragment with this tag, if there is one. */
    public static void removeFragment(FragmentManager fm, String tag) {
        if (!usable(fm)) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private static boolean usable(FragmentManager fm) {
        return fm != null && !fm.isDestroyed();
    }
}
