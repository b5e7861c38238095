package com.adcolony.sdk

// Applies the "transparent" background color resolved from the style config to the host.
internal class TransparentBackgroundSetter(
    private val webViewHost: WebViewHost, private val styleConfig: StyleConfig
) : () -> Unit {
    /**
     * Reads styleConfig.style on each call, so later style changes apply.
     */
    override fun invoke() {
        webViewHost.setBackgroundColor(ColorUtils.toColor(styleConfig.style, "transparent"))
    }
}
