package core.offers.sdk.ui.support;

/** The details of a support entry; the support screen keeps a field of this type and nothing shows it. */
public class DetailDialog {
}
