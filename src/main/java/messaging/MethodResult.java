package messaging;

/** The reply to a call; nothing replies, so it has no members. */
public interface MethodResult {
}
