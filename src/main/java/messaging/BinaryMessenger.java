/*
 * Has one method, so a map's put can serve as a messenger.
 */
package messaging;

/** The host side of the method channels: routes the calls of a named channel to its handler. */
public interface BinaryMessenger {
  void setMessageHandler(String channel, MethodCallHandler handler);
}
