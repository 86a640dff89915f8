/*
 * A handler answers each call through one of these two methods.
 */
package messaging;

/** The reply to a call. */
public interface MethodResult {
  void success(Object result);

  void notImplemented();
}
