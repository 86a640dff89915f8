package messaging;

/** Receives the calls of a channel. */
public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result);
}
