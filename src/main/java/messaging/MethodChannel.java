/*
 * Pairs a messenger with a channel name, so that a handler can be registered under that name in
 * one call.
 */
package messaging;

public class MethodChannel {
  public final BinaryMessenger messenger;
  public final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  /** Registers the handler on the messenger under this channel's name. */
  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler);
  }
}
