package app.coroutines2;

import kotlin.jvm.functions.Function0;

import app.core.BannerBinding;

import sqlite.CamsSink;

public final class ConnectionOpener implements Function0 {

  public final int kind;
  public final BannerBinding driver;
  public final String fileName;

  public ConnectionOpener(BannerBinding driver, String fileName, int kind) {
    this.kind = kind;
    this.driver = driver;
    this.fileName = fileName;
  }

  @Override
  public final Object invoke() {
    CamsSink connection;
    switch (this.kind) {
      case 0:
        // Kind 0 opens the connection as read-only.
        connection = this.driver.open(this.fileName);
        com.bumptech.glide.e_2.k(connection, "PRAGMA query_only = 1");
        return connection;
      default:
        connection = this.driver.open(this.fileName);
        break;
    }

    return connection;
  }
}
