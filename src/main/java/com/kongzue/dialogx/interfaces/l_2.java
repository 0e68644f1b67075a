/*
 * Interface with a chainable margin setter in dp and a radius setter in dp.
 */
package com.kongzue.dialogx.interfaces;

public interface l_2 {
    
    l_2 a(int marginDp);
    
    void b(float radiusDp);
    
}
