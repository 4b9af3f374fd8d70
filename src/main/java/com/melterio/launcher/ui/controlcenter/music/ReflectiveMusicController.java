/*
 * Drives one MusicVendor player by binding to its playback service and calling methods of its AIDL
 * proxy through reflection, and falls back to the vendor's broadcast actions when no proxy is
 * bound. init loads the Stub and Stub$Proxy classes from the player's package and finds each
 * Method once. bind then starts the connection, and MusicServiceConnection fills service when it
 * arrives. Getters read values from the service and store them in the inherited fields, returning
 * the stored value when the service is missing or the call throws. Each direct command is followed
 * by notifyListener.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveMusicController  extends BroadcastMusicController
{
  private static final String TAG = ReflectiveMusicController.class.getName();
  ServiceConnection connection = new MusicServiceConnection(this);
  /**
   * The static asInterface of the AIDL Stub; it is invoked with the service's IBinder to get the
   * proxy object stored in service.
   */
  Method asInterfaceMethod;
  MusicVendor vendor;
  /**
   * Proxy for the bound player: null before connection and after disconnect, and every reflective
   * call checks it first.
   */
  Object service;
  /**
   * This and the Method fields below are found on the Stub$Proxy class in init, and any of them
   * may be null when the player's interface lacks that name or signature.
   */
  private Method durationMethod;
  private Method seekMethod;
  private Method playMethod;
  private Method pauseMethod;
  private Method previousMethod;
  private Method nextMethod;
  private Method isPlayingMethod;
  private Method positionMethod;
  private Method trackNameMethod;
  private Method artistNameMethod;

  /**
   * Checks players in a fixed order and returns the first one installed, so a device with both
   * SAMSUNG's player and the platform player gets SAMSUNG; it returns null when none is installed.
   */
  public static MusicVendor detectVendor(Context paramContext)
  {
    if (isPackageInstalled(paramContext, MusicVendor.SAMSUNG.packageName))
      return MusicVendor.SAMSUNG;
    if (isPackageInstalled(paramContext, MusicVendor.HTC.packageName))
      return MusicVendor.HTC;
    if (isPackageInstalled(paramContext, MusicVendor.MIUI.packageName))
      return MusicVendor.MIUI;
    if (isPackageInstalled(paramContext, MusicVendor.GOOGLE.packageName))
      return MusicVendor.GOOGLE;
    if (isPackageInstalled(paramContext, MusicVendor.ANDROID.packageName))
      return MusicVendor.ANDROID;
    return null;
  }

  public ReflectiveMusicController(MusicVendor paramMusicVendor)
  {
    this.vendor = paramMusicVendor;
  }

  /**
   * Looks only at methods declared on the given class, not inherited ones, and returns null
   * instead of throwing when the name or parameter types do not match.
   */
  private Method findMethod(Class<?> paramClass, String paramString, Class<?>... paramArrayOfClass)
  {
    Method method;
    try
    {
      method = paramClass.getDeclaredMethod(paramString, paramArrayOfClass);
      method.setAccessible(true);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      method = null;
    }
    return method;
  }

  @Override
  public void init(Context paramContext, MusicStateListener paramMusicStateListener, String paramString)
  {
    try
    {
      // Load the player's AIDL classes from its own package
      Context packageContext = paramContext.createPackageContext(this.vendor.packageName, 3);
      // The proxy class holds the methods that are invoked on the service object; the Stub
      // supplies asInterface, which builds that proxy from an IBinder.
      Class<?> proxyClass = Class.forName(this.vendor.aidlInterfaceName + "$Stub$Proxy", true, packageContext.getClassLoader());
      this.asInterfaceMethod = Class.forName(this.vendor.aidlInterfaceName + "$Stub", true, packageContext.getClassLoader())
          .getDeclaredMethod("asInterface", IBinder.class);
      this.asInterfaceMethod.setAccessible(true);
      this.playMethod = findMethod(proxyClass, "play");
      this.pauseMethod = findMethod(proxyClass, "pause");
      // Of the four commands, only previous has a different method name for SONY.
      this.previousMethod = findMethod(proxyClass, this.vendor != MusicVendor.SONY ? "prev" : "previous");
      this.nextMethod = findMethod(proxyClass, "next");
      if (this.vendor != MusicVendor.SONY)
      {
        this.durationMethod = findMethod(proxyClass, "duration");
        // Seek takes a long here but an int for SONY, and seek casts its argument to match.
        this.seekMethod = findMethod(proxyClass, "seek", Long.TYPE);
        this.isPlayingMethod = findMethod(proxyClass, "isPlaying");
        this.positionMethod = findMethod(proxyClass, "position");
        this.trackNameMethod = findMethod(proxyClass, "getTrackName");
        this.artistNameMethod = findMethod(proxyClass, "getArtistName");
      }
      else
      {
        this.durationMethod = findMethod(proxyClass, "getDuration");
        this.seekMethod = findMethod(proxyClass, "setPlaybackPosition", Integer.TYPE);
        // For SONY the playing check goes through getState, whose Integer result isPlaying
        // compares with a state code.
        this.isPlayingMethod = findMethod(proxyClass, "getState");
        this.positionMethod = findMethod(proxyClass, "getPlaybackPosition");
        // For SONY the track method returns a Uri, which readTrackName logs without returning it.
        this.trackNameMethod = findMethod(proxyClass, "getTrackUri");
        this.artistNameMethod = findMethod(proxyClass, "getPlayerId");
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // Any of these failures leaves the Method fields not yet set as null, and init still goes on
      // to super.init so the controller can work through broadcasts.
      e.printStackTrace();
    }
    catch (ClassNotFoundException e1)
    {
      e1.printStackTrace();
    }
    catch (NoSuchMethodException e1)
    {
      e1.printStackTrace();
    }
    // The vendor's package replaces the caller's paramString, so the rest of the controller works
    // with this vendor's package.
    super.init(paramContext, paramMusicStateListener, this.vendor.packageName);
  }

  @Override
  public String getServiceName()
  {
    // ControllerStateReceiver updates the cached playing flag only from intents with this action.
    return this.vendor.playStateAction;
  }

  @Override
  public String[] getActions()
  {
    return this.vendor.extraActions;
  }

  // 0 while bound to the player service, 1 otherwise
  @Override
  public int getState()
  {
    return this.service != null ? 0 : 1;
  }

  /**
   * Reads all five values from the service and sends them in one callback, with the artist name in
   * the title slot and the track name in the track slot; any exception is dropped.
   */
  void notifyListener()
  {
    if (this.listener != null)
    {
      try
      {
        this.listener.onTrackChanged(isPlaying(), readArtistName(), readTrackName(), getPosition(), getDuration());
      }
      catch (Exception localException)
      {
      }
    }
  }

  @Override
  public long getPosition()
  {
    try
    {
      // While unbound, or if the call throws, the last cached position is returned.
      if (this.service != null)
        this.position = (Long) this.positionMethod.invoke(this.service);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return this.position;
  }

  @Override
  public void seek(long paramLong)
  {
    try
    {
      if (this.service != null)
      {
        // For SONY the long is cast to int, so a value above 2147483647 wraps to a negative
        // number.
        if (this.vendor != MusicVendor.SONY)
          this.seekMethod.invoke(this.service, paramLong);
        else
          this.seekMethod.invoke(this.service, (int) paramLong);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public boolean isPlaying()
  {
    try
    {
      // Without a service or a Method, and also when the call throws, the result comes from
      // super.isPlaying().
      if ((this.service != null) && (this.isPlayingMethod != null))
      {
        if (this.vendor != MusicVendor.SONY)
          this.playing = (Boolean) this.isPlayingMethod.invoke(this.service);
        else
          // Sony's player reports state 6 while playing
          this.playing = ((Integer) this.isPlayingMethod.invoke(this.service)).intValue() == 6;
        return this.playing;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return super.isPlaying();
  }

  @Override
  public long getDuration()
  {
    try
    {
      // Like getPosition, this keeps and returns the last cached duration when unbound or when the
      // call fails.
      if (this.service != null)
        this.duration = (Long) this.durationMethod.invoke(this.service);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return this.duration;
  }

  @Override
  public void playPause()
  {
    try
    {
      // When bound, this calls the proxy's play method; otherwise it broadcasts togglePauseAction.
      if ((this.service != null) && (this.playMethod != null))
      {
        this.playMethod.invoke(this.service);
        notifyListener();
      }
      else
      {
        Intent localIntent = new Intent(this.vendor.togglePauseAction);
        this.context.sendBroadcast(localIntent);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void togglePlayback()
  {
    try
    {
      // When bound, this calls the proxy's pause method; otherwise it broadcasts pauseAction.
      if ((this.service != null) && (this.pauseMethod != null))
      {
        this.pauseMethod.invoke(this.service);
        notifyListener();
      }
      else
      {
        Intent localIntent = new Intent(this.vendor.pauseAction);
        this.context.sendBroadcast(localIntent);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void previous()
  {
    try
    {
      // Same pattern as the other commands: a direct call followed by a listener refresh when
      // bound, otherwise the vendor's broadcast action.
      if ((this.service != null) && (this.previousMethod != null))
      {
        this.previousMethod.invoke(this.service);
        notifyListener();
      }
      else
      {
        Intent localIntent = new Intent(this.vendor.previousAction);
        this.context.sendBroadcast(localIntent);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void next()
  {
    try
    {
      if ((this.service != null) && (this.nextMethod != null))
      {
        this.nextMethod.invoke(this.service);
        notifyListener();
      }
      else
      {
        Intent localIntent = new Intent(this.vendor.nextAction);
        this.context.sendBroadcast(localIntent);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private String readTrackName()
  {
    try
    {
      if ((this.trackNameMethod != null) && (this.service != null))
      {
        // For SONY the returned Uri is only logged, and the method falls through to return an
        // empty string.
        if (this.vendor != MusicVendor.SONY)
          return (String) this.trackNameMethod.invoke(this.service);
        Uri localUri = (Uri) this.trackNameMethod.invoke(this.service);
        Log.d(TAG, "sony uri: " + localUri);
      }
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    return "";
  }

  private String readArtistName()
  {
    try
    {
      // Returns an empty string when unbound, when the Method is missing, or when the call throws.
      return (this.artistNameMethod != null) && (this.service != null)
          ? (String) this.artistNameMethod.invoke(this.service) : "";
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    return "";
  }

  @Override
  public void bind()
  {
    try
    {
      Intent localIntent = new Intent();
      localIntent.setClassName(this.packageName, this.vendor.serviceClassName);
      // Binds by explicit package and class name; the result arrives later in
      // MusicServiceConnection, so service is still null right after this returns.
      this.context.bindService(localIntent, this.connection, 1);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void unbind()
  {
    try
    {
      // unbindService throws when this connection is not registered; that exception is caught and
      // printed.
      this.context.unbindService(this.connection);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
