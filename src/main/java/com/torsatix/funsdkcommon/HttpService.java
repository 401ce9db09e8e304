/*
 * Sends payment reports and signed SDK requests over HTTP with OkHttp and reports each outcome
 * through a callback. MD5 gives the lowercase hex digest that sdkRequest uses to sign its query.
 * payNotify and payPurchasedNotify post the same JSON shape to a configured address. They succeed
 * only on a 200 reply whose body is exactly the text success. Every network call runs on its own
 * new thread, so callbacks arrive off the calling thread, except the early false answer for a
 * missing address, which runs synchronously.
 */
package com.torsatix.funsdkcommon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpService
{
	private static String TAG = "HttpService>>:";
	private static String _payUrl = "http://pay.example:9095/gamepay/";
	private static String _payNoifyId = "fun";
	
	/**
	 * Returns the digest of the UTF-8 bytes as 32 lowercase hex characters, or an empty string if
	 * hashing throws.
	 */
	public static String MD5(String v) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(v.getBytes("utf-8"));	
			// Signum 1 reads the bytes as an unsigned value, and %032x restores the leading zeros
			// a number drops, so a digest starting with byte 0x0a still prints as 0a.
			BigInteger bigInteger = new BigInteger(1, result);
			ret = String.format("%032x", bigInteger);
			LogUtil.i(TAG + ret);
		} catch (Exception e) {
			LogUtil.e(TAG + "MD5 error:", e);
		}
		return ret;
	}
    
	/**
	 * 
	 * @param responseData
	 * @param signature
	 * @param orderId
	 * @param cb 支付成功回调
	 */
	public static void payNotify(String responseData, String signature, String orderId, IBoolCallBack cb){
		String url = ConfigMgr.getPayUrl();
		
		LogUtil.w(TAG + "pay url:" + (url != null ? url : ""));
		// A null or empty pay URL answers false at once on the caller's thread; otherwise cb runs
		// exactly once, on the worker thread.
		if (url == null || url.isEmpty()){
			cb.invoke(false);
			return;
		}
		
		// If building the JSON throws, an empty object is posted instead.
		String jsonBody = "{}";
		try{
			JSONObject json = new JSONObject();
			json.put("signature", signature);
			json.put("responseData", responseData);
			json.put("orderId", orderId);
			jsonBody = String.valueOf(json);
		}catch (JSONException e){
			LogUtil.e(TAG, e);
		}
		
		LogUtil.w(TAG + "pay notify json body:" + jsonBody);
		RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
		Request mRequest = new Request.Builder()
				.url(url)
				.addHeader("Content-Type", "application/json")
				.post(formBody)
				.build();
		// A new client is built for every call, and 30 seconds bounds each read of the reply.
		OkHttpClient client = new OkHttpClient.Builder()
			.readTimeout(30, TimeUnit.SECONDS)//设置超时时间
			.build();
		final Call mCall = client.newCall(mRequest);
		
		// execute blocks, so it runs on a fresh thread; an I/O failure leaves success false, and
		// cb is still invoked on every path.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	boolean success = false;
		    	try{
		    		Response response = mCall.execute();
		    		final String body = response.body().string();
					LogUtil.w(TAG + "pay http response, code" + response.code() + ", responseBoby:" + body);
					// Any other status, or a body that differs from success even by case or
					// whitespace, counts as failure.
					success = (response.code() == 200 && body.equals("success")) ;
		    	}catch (IOException e){
		    		LogUtil.e(TAG, e);
		    	}
		    	cb.invoke(success);
		    }
	  }).start();
	}
	
	/**
	 * 支付成功上报
	 * @param responseData
	 * @param signature
	 * @param playerId
	 * @param cb
	 */
	public static void payPurchasedNotify(String responseData, String signature, String playerId, IBoolCallBack cb){
		String host = ConfigMgr.getPayHost();
		
		// Only a host is configured here, and a fixed path is appended to it; a missing host
		// answers false synchronously.
		if (host == null || host.isEmpty()){
			LogUtil.e(TAG + "not set pay url");
			cb.invoke(false);
			return;
		}
		
		String url = host + "/game/pay/google/purchased";
		
		LogUtil.w(TAG + "pay url:" + (url != null ? url : ""));
		
		String jsonBody = "{}";
		try{
			// Same body shape as payNotify, with playerId in place of orderId.
			JSONObject json = new JSONObject();
			json.put("signature", signature);
			json.put("responseData", responseData);
			json.put("playerId", playerId);
			jsonBody = String.valueOf(json);
		}catch (JSONException e){
			LogUtil.e(TAG, e);
		}
		
		LogUtil.w(TAG + "payPurchasedNotify json body:" + jsonBody);
		RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
		Request mRequest = new Request.Builder()
				.url(url)
				.addHeader("Content-Type", "application/json")
				.post(formBody)
				.build();
		OkHttpClient client = new OkHttpClient.Builder()
			.readTimeout(30, TimeUnit.SECONDS)//设置超时时间
			.build();
		final Call mCall = client.newCall(mRequest);
		
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	boolean success = false;
		    	try{
		    		Response response = mCall.execute();
		    		final String body = response.body().string();
					LogUtil.w(TAG + "payPurchasedNotify http response, code" + response.code() + ", responseBoby:" + body);
					success = (response.code() == 200 && body.equals("success")) ;
		    	}catch (IOException e){
		    		LogUtil.e(TAG, e);
		    	}
		    	cb.invoke(success);
		    }
	  }).start();
	}
	
	/**
	 * Builds a GET to the user-center URL plus resource, signs its parameters, and passes the
	 * parsed reply to notifyMethod on a worker thread.
	 */
	public static void sdkRequest(String resource, Map<String, String> param, INetCallBack notifyMethod) {
        final String appId = ConfigMgr.getString("FUN_GAME_APP_ID");
        final String appKey = ConfigMgr.getString("FUN_GAME_APP_KEY");
        final String appAuth = ConfigMgr.getString("FUN_GAME_APP_AUTH");
        LogUtil.w("sdkRequest:" + appId + ",appKey:" + appKey);

		String mUrl = ConfigMgr.getString("FUN_GAME_USER_CENTER");
		
        // Caller entries are copied after appId and appKey, so a caller key with either name
        // replaces that value.
        Map<String, String> params = new HashMap<String, String>(){{
            put("appId", appId);
            put("appKey", appKey);
        }};
		
        for (String k : param.keySet())
        {
        	params.put(k, param.get(k));
        }
        
        Set<String> keys = params.keySet();
		// Signing walks the keys in natural string order and concatenates only the values. For
		// appId=a1, appKey=k and uid=7 the signed text is a1k7 followed by appAuth.
		Set<String> sort = new TreeSet<>((a, b) -> a.compareTo(b));
        sort.addAll(keys);
        String key = "";
		for ( String k : sort ) {
			LogUtil.w("sort key:" + k);
			key = String.format("%s%s", key, params.get(k));
		}
		// A caller entry named auth is part of the signed text and is then overwritten by the
		// digest.
		params.put("auth", HttpService.MD5(String.format("%s%s", key, appAuth)));
		
		String query="";
		try {
			// The query follows HashMap order, not the signing order; each value is URL-encoded
			// and each pair ends in &.
			for (String k : params.keySet()){
				String v = params.get(k);
				LogUtil.w("key:" + k + ",value:" + v);
				query = String.format("%s%s=%s&", query, k, URLEncoder.encode(v, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e.toString());
		}
		// Drops the trailing &; params always holds appId, appKey and auth, so the string is never
		// empty here.
		query = query.substring(0, query.length() - 1);
		
		String splice = String.format("%s%s?%s", mUrl, resource, query);
		LogUtil.w("sdkRequest:" + splice);
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(splice).build(); 
		final Call call = client.newCall(request);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failure is answered with null, as payNotify answers false.
				JSONObject jsonBody = null;
				// try-with-resources closes the response; a non-2xx status shows its message as a
				// toast and leaves the result null.
				try (Response response = call.execute()) {
					if( response.isSuccessful()) {
						String body = response.body().string();
						LogUtil.w("sdkRequest response body: " + body);
						jsonBody = JSON.parseObject(body);
					}else{
						FunUtils.showToast(response.message());
					}
				} catch ( IOException e) {
					LogUtil.e(e.toString());
				}catch (JSONException e) {
					LogUtil.e(e.toString());
				}
				notifyMethod.invoke(jsonBody);
			}
		}).start();
	}
}
