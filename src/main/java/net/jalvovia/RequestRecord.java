/*
 * Immutable pair of an OkHttp request and its response record, plus a shared EmptyRecord constant
 * built with a null argument.
 */
package net.jalvovia;

import okhttp3.Request;

/**
 * A request paired with its response record.
 */
public final class RequestRecord {

  public static final EmptyRecord empty =
      new EmptyRecord(null);

  public final Request request;

  public final ResponseRecord response;

  public RequestRecord(Request request, ResponseRecord response) {
    this.request = request;
    this.response = response;
  }
}
