/*
 * Single-method callback that receives a string response.
 */
package com.torsatix.funsdkcommon;

//FunSDK回调函数
@FunctionalInterface
public interface IFunSDKCallBack {
    void invoke(String resp);
}
