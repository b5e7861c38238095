// Stand-in for the Unity Ads SDK (not rebuilt here): the options handed to a show.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
