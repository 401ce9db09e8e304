/*
 * Contract for one Unity call type: text in, reply text out.
 */
package com.torsatix.unitylib;

/**
 * One call type from Unity: takes the call's text and returns the answer handed back to Unity.
 */
@FunctionalInterface
public interface UnityHandler {
	String handle(String data);
}
