/*
 * Stand-in for the Unity Ads SDK's ad object (an ad service, not rebuilt).
 */
package com.unity3d.ads.core.data.model;

public class AdObject {
}
