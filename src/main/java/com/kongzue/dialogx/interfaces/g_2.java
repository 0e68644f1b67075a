package com.kongzue.dialogx.interfaces;

public abstract class g_2 {
    
    public abstract a_2 a();
    
    /**
     * Non-static inner class, so each instance needs an enclosing g_2.
     */
    public abstract class a_2 {
        public abstract int a(boolean isFullScreenDarkStatusBar);
    }
    
}
