/*
 * Receives one fetched page of guestbook messages with the next page number.
 */
package app.guestbook;

import java.util.ArrayList;

public interface MessagesListener {
   void onMessagesLoaded(ArrayList messages, int nextPage);
}
