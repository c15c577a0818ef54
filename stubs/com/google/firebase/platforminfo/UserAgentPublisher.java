/*
 * Stands in for firebase-common's user-agent publisher interface (UserAgentPublisher).
 */
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
  String getUserAgent();
}
