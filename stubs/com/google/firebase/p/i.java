/*
 * Stands in for firebase-common's user-agent publisher interface (UserAgentPublisher).
 */
package com.google.firebase.p;

public interface i {
  String a();
}
