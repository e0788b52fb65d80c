/*
 * Declares a single-method contract for objects that supply a string key.
 */
package com.eldanex.base.util.interfaces;

public interface GetKeyAble {

    public String getKey();

}
