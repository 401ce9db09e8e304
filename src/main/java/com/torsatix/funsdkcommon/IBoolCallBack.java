/*
 * Single-method callback that receives the boolean outcome of a pay notification.
 */
package com.torsatix.funsdkcommon;

@FunctionalInterface
public interface IBoolCallBack {
    public void invoke(boolean v);
}
