/*
 * Connects a set of views to the current Cast session's media client so they follow playback. Each
 * view maps to one or more UIController objects. The class registers itself with the session
 * manager for CastSession events. It attaches to the session's RemoteMediaClient as soon as a
 * suitable session exists, either at construction or through later callbacks, and binds every
 * controller to that session. Each media-client callback then refreshes all controllers and is
 * passed on to an optional outside listener. Callers should call g() when finished, which
 * detaches, clears the views and unregisters from the session manager.
 */
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.R;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.internal.zzow;
import com.google.android.gms.internal.zzoy;
import com.google.android.gms.internal.zzoz;
import com.google.android.gms.internal.zzpb;
import com.google.android.gms.internal.zzpd;
import com.google.android.gms.internal.zzpe;
import com.google.android.gms.internal.zzpf;
import com.google.android.gms.internal.zzpg;
import com.google.android.gms.internal.zzph;
import com.google.android.gms.internal.zzpi;
import com.google.android.gms.internal.zzpj;
import com.google.android.gms.internal.zzpk;
import com.google.android.gms.internal.zzpl;
import com.google.android.gms.internal.zzpm;
import com.google.android.gms.internal.zzpo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIMediaController implements SessionManagerListener<CastSession>, RemoteMediaClient.Listener {
  private final Activity a;
  
  /**
   * One view can carry several controllers; entries are removed only by g(), never by detaching
   * from a session.
   */
  private final Map<View, List<UIController>> c = new HashMap<View, List<UIController>>();
  
  /**
   * Outside listener that gets each media-client callback after the controllers have been updated;
   * null means no forwarding.
   */
  private RemoteMediaClient.Listener e;
  
  /**
   * Position text trackers that follow seek bar drags; only those created with the flag set to
   * true are added here.
   */
  private final Set<zzpm> d = new HashSet<zzpm>();
  
  /**
   * The attached media client; it is non-null exactly while f() is true, set in c(Session) and
   * cleared in h().
   */
  private RemoteMediaClient f;
  
  private final SessionManager b;
  
  /**
   * Registers for session events first, then tries to attach to the current session at once, so
   * views work mid-session without waiting for a callback.
   */
  public UIMediaController(Activity paramActivity) {
    this.a = paramActivity;
    CastContext castContext = CastContext.a((Context)paramActivity);
    this.b = castContext.b();
    this.b.a(this, CastSession.class);
    c((Session)this.b.b());
  }
  
  /**
   * The list for a view is created on first use. When already attached, the new controller is
   * bound to the current session and every controller is refreshed, so a late-added view shows the
   * current state right away.
   */
  private void b(View paramView, UIController paramUIController) {
    List<UIController> list = this.c.get(paramView);
    List<UIController> arrayList = list;
    if (list == null) {
      arrayList = new ArrayList<UIController>();
      this.c.put(paramView, arrayList);
    } 
    arrayList.add(paramUIController);
    if (f()) {
      paramUIController.a((CastSession)this.b.b());
      i();
    } 
  }
  
  // Attaches to the session's media client and binds every controller, unless already attached.
  private void c(Session paramSession) {
    // The f() check makes repeated calls do nothing while attached; the instanceof test also
    // rejects null, and the session's own f() must return true.
    if (!f() && paramSession instanceof CastSession && paramSession.f()) {
      CastSession castSession = (CastSession)paramSession;
      this.f = castSession.a();
      RemoteMediaClient remoteMediaClient = this.f;
      // A session without a media client leaves this object detached, and f() stays false.
      if (remoteMediaClient != null) {
        remoteMediaClient.a(this);
        for (List<UIController> list : this.c.values()) {
          Iterator<UIController> iterator = list.iterator();
          while (iterator.hasNext())
            ((UIController)iterator.next()).a(castSession); 
        } 
        i();
      } 
    } 
  }
  
  /**
   * Unbinds controllers before unregistering and clearing the client; does nothing when not
   * attached.
   */
  private void h() {
    if (f()) {
      for (List<UIController> list : this.c.values()) {
        Iterator<UIController> iterator = list.iterator();
        while (iterator.hasNext())
          ((UIController)iterator.next()).b(); 
      } 
      this.f.b(this);
      this.f = null;
    } 
  }
  
  /**
   * Calls c() on every controller, which is empty in the UIController base class unless
   * overridden.
   */
  private void i() {
    for (List<UIController> list : this.c.values()) {
      Iterator<UIController> iterator = list.iterator();
      while (iterator.hasNext())
        ((UIController)iterator.next()).c(); 
    } 
  }
  
  @Override
  public void a() {
    // a(), b(), c() and d() share one pattern: refresh all controllers, then forward to the
    // outside listener if one is set.
    i();
    RemoteMediaClient.Listener listener = this.e;
    if (listener != null)
      listener.a(); 
  }
  
  @Override
  public void a(CastSession paramCastSession) {}
  
  @Override
  public void a(CastSession paramCastSession, int paramInt) {
    // Three session callbacks with an int argument detach through h(); the other int callback does
    // nothing.
    h();
  }
  
  @Override
  public void a(CastSession paramCastSession, String paramString) {
    // Both attach callbacks go through c(Session), which ignores them if already attached.
    c((Session)paramCastSession);
  }
  
  @Override
  public void a(CastSession paramCastSession, boolean paramBoolean) {
    c((Session)paramCastSession);
  }
  
  /**
   * Lets callers register their own controller type.
   */
  public void a(View paramView, UIController paramUIController) {
    b(paramView, paramUIController);
  }
  
  @Override
  public void b() {
    i();
    RemoteMediaClient.Listener listener = this.e;
    if (listener != null)
      listener.b(); 
  }
  
  @Override
  public void b(CastSession paramCastSession) {}
  
  @Override
  public void b(CastSession paramCastSession, int paramInt) {
    h();
  }
  
  @Override
  public void b(CastSession paramCastSession, String paramString) {}
  
  public void a(ImageView paramImageView) {
    b(paramImageView, new zzpe(paramImageView, this.a));
  }
  
  public void b(View paramView) {
    b(paramView, new zzoz(paramView, this.a));
  }
  
  public void a(ImageView paramImageView, Drawable paramDrawable1, Drawable paramDrawable2, Drawable paramDrawable3, View paramView, boolean paramBoolean) {
    b(paramImageView, new zzpf(paramImageView, this.a, paramDrawable1, paramDrawable2, paramDrawable3, paramView, paramBoolean));
  }
  
  public void a(ImageView paramImageView, ImageHints paramImageHints, int paramInt) {
    // This overload passes the int with a null view, while the next one passes 0 with a view.
    b(paramImageView, new zzoy(paramImageView, this.a, paramImageHints, paramInt, null));
  }
  
  public void a(ImageView paramImageView, ImageHints paramImageHints, View paramView) {
    b(paramImageView, new zzoy(paramImageView, this.a, paramImageHints, 0, paramView));
  }
  
  public void a(ProgressBar paramProgressBar) {
    // Overloads without an interval use 1000.
    a(paramProgressBar, 1000L);
  }
  
  public void a(ProgressBar paramProgressBar, long paramLong) {
    b(paramProgressBar, new zzpg(paramProgressBar, paramLong));
  }
  
  public void a(SeekBar paramSeekBar) {
    a(paramSeekBar, 1000L);
  }
  
  public void a(SeekBar paramSeekBar, long paramLong) {
    // Forwards user seeking to the position trackers registered for it.
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar param1SeekBar, int param1Int, boolean param1Boolean) {
          // Only changes made by the user, not by code, push the new progress to the trackers.
          if (param1Boolean)
            for (zzpm tracker : UIMediaController.this.d)
              tracker.a(param1Int);  
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar param1SeekBar) {
          // Trackers get false when a drag starts and true when it stops.
          for (zzpm tracker : UIMediaController.this.d)
            tracker.a(false); 
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar param1SeekBar) {
          for (zzpm tracker : UIMediaController.this.d)
            tracker.a(true); 
        }
      };
    // The listener is handed to zzph, which holds the seek bar.
    b(paramSeekBar, new zzph(paramSeekBar, paramLong, onSeekBarChangeListener));
  }
  
  public void c(View paramView) {
    b(paramView, new zzow(paramView, this.a));
  }
  
  public void a(TextView paramTextView, View paramView) {
    // The text shown comes from the activity's string resources.
    b(paramTextView, new zzpl(paramTextView, this.a.getString(R.string.cast_invalid_stream_duration_text), paramView));
  }
  
  public void a(TextView paramTextView, boolean paramBoolean) {
    a(paramTextView, paramBoolean, 1000L);
  }
  
  public void a(TextView paramTextView, boolean paramBoolean, long paramLong) {
    // The tracker is always registered as a controller, but only joins the seek bar set when the
    // flag is true.
    zzpm tracker = new zzpm(paramTextView, paramLong, this.a.getString(R.string.cast_invalid_stream_position_text));
    if (paramBoolean)
      this.d.add(tracker); 
    b(paramTextView, (UIController)tracker);
  }
  
  public void a(TextView paramTextView, String paramString) {
    // A single string is wrapped into a one-element list.
    a(paramTextView, Collections.singletonList(paramString));
  }
  
  public void a(TextView paramTextView, List<String> paramList) {
    b(paramTextView, new zzpd(paramTextView, paramList));
  }
  
  public void a(View paramView) {
    b(paramView, new zzpb(paramView));
  }
  
  public void a(View paramView, long paramLong) {
    b(paramView, new zzpi(paramView, paramLong));
  }
  
  public void b(View paramView, int paramInt) {
    b(paramView, (UIController)new zzpk(paramView, paramInt));
  }
  
  public void b(View paramView, long paramLong) {
    // The value is negated before reaching a(View, long); for example 30000 reaches zzpi as
    // -30000.
    a(paramView, -paramLong);
  }
  
  public void c(View paramView, int paramInt) {
    b(paramView, (UIController)new zzpo(paramView, paramInt));
  }
  
  public void a(View paramView, int paramInt) {
    b(paramView, (UIController)new zzpj(paramView, paramInt));
  }
  
  @Override
  public void c() {
    i();
    RemoteMediaClient.Listener listener = this.e;
    if (listener != null)
      listener.c(); 
  }
  
  @Override
  public void c(CastSession paramCastSession, int paramInt) {
    h();
  }
  
  @Override
  public void d() {
    i();
    RemoteMediaClient.Listener listener = this.e;
    if (listener != null)
      listener.d(); 
  }
  
  @Override
  public void d(CastSession paramCastSession, int paramInt) {}
  
  @Override
  public void e() {
    // Unlike the other callbacks, this calls d() on each controller instead of c().
    for (List<UIController> list : this.c.values()) {
      Iterator<UIController> iterator = list.iterator();
      while (iterator.hasNext())
        ((UIController)iterator.next()).d(); 
    } 
    RemoteMediaClient.Listener listener = this.e;
    if (listener != null)
      listener.e(); 
  }
  
  /**
   * True whenever a media client is attached.
   */
  public boolean f() {
    boolean bool;
    if (this.f != null) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  /**
   * Detaches while controllers are still in the map, so each one still gets b(). Only then are the
   * views cleared, the session listener removed and the outside listener dropped.
   */
  public void g() {
    h();
    this.c.clear();
    this.b.b(this, CastSession.class);
    this.e = null;
  }
  
  /**
   * Replaces any earlier listener; passing null stops forwarding.
   */
  public void a(RemoteMediaClient.Listener paramListener) {
    this.e = paramListener;
  }
}
