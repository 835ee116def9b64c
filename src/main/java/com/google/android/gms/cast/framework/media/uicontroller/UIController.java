package com.google.android.gms.cast.framework.media.uicontroller;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class UIController {
  private RemoteMediaClient a;
  
  protected RemoteMediaClient a() {
    return this.a;
  }
  
  // Takes the media client of the given session, or drops it when there is none.
  public void a(CastSession paramCastSession) {
    if (paramCastSession != null) {
      this.a = paramCastSession.a();
      return;
    } 
    this.a = null;
  }
  
  public void d() {}
  
  public void c() {}
  
  /**
   * Drops the client reference; a subclass that overrides this without calling through keeps the
   * stale client.
   */
  public void b() {
    this.a = null;
  }
}
