/*
 * Callback contract delivering search query text and search-closed events.
 */
package info.jm.project.listener;

public interface SearchHomeInterfaceListener {

    void callSearchQuery(String text);
    void callSearchClosed();
}
