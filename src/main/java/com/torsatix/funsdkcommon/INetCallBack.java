/*
 * Callback that sdkRequest calls from its worker thread with the parsed reply object.
 */
package com.torsatix.funsdkcommon;

import com.alibaba.fastjson.JSONObject;

@FunctionalInterface
public interface INetCallBack {
    public void invoke(JSONObject json);
}
