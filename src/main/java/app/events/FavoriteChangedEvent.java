package app.events;

/**
 * Posted on the EventBus when the user's favourites change.
 */
public class FavoriteChangedEvent {
}
