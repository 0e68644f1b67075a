/*
 * Declares an empty, final public class with no members.
 */
package com.talvevex.kc.ui.family.activity;

public final class FamilyPlaceholder {
}
