/*
 * Declares an empty class that holds an empty nested Payload type.
 */
package messaging;

public class Notification {

    public static class Payload {
    }
}
