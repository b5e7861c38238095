package app.adapter;

/**
 * Listens to the buttons of ShortlinkAdapter's rows; ClickDispatcher hands their clicks on.
 */
public interface ShortlinkListener {
}
