/*
 * Single-method listener that receives a short code with an untyped payload object.
 */
package com.jalnonex.base;

public interface IUIEventListener {
	
    void update(short code, Object obj);

}
