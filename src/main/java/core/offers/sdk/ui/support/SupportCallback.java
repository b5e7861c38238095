package core.offers.sdk.ui.support;

/** A listener of the support screen; the screen keeps a field of this type and nothing calls it. */
public interface SupportCallback {
}
