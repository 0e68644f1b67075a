/*
 * Builds a lookup table, once at class load, from EnumIndexHelper ordinals to the case numbers 1
 * to 5 that TokenInterceptor switches on.
 */
package app.norsavel.network;

import dp.EnumIndexHelper;

/**
 * Maps EnumIndexHelper ordinals to the switch cases used by TokenInterceptor.
 */
 abstract class ErrorTypeSwitchMap {

    /**
     * Entries not set below stay 0, which TokenInterceptor treats as its default case.
     */
    static final int[] ordinalMap = new int[EnumIndexHelper.valuesOf(6).length];

    static {
        try {
            // A NoSuchFieldError leaves this entry at 0, and the remaining assignments still run.
            ordinalMap[EnumIndexHelper.ordinalOf(5)] = 1;
        } catch (final NoSuchFieldError nvm) {
            // ignored
        }

        try {
            ordinalMap[EnumIndexHelper.ordinalOf(1)] = 2;
        } catch (final NoSuchFieldError nvm) {
           // ignored
        }

        try {
            ordinalMap[EnumIndexHelper.ordinalOf(2)] = 3;
        } catch (final NoSuchFieldError nvm) {
            // ignored
        }

        try {
            ordinalMap[EnumIndexHelper.ordinalOf(3)] = 4;
        } catch (final NoSuchFieldError nvm) {
            // ignored
        }

        try {
            ordinalMap[EnumIndexHelper.ordinalOf(4)] = 5;
        } catch (final NoSuchFieldError nvm) {
            // ignored
        }
    }

}
