package messaging;

/** The reply to a call. Nothing in the project replies, so it has no members. */
public interface MethodResult {
}
