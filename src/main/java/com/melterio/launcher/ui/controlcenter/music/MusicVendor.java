/*
 * Table of the players that ReflectiveMusicController can drive, one constant per player. Each
 * constant holds its package, playback service class and AIDL interface, the broadcasts to send
 * for toggle, pause, previous and next, the action whose playing extra is read, and the actions to
 * listen for. The controller loads the Stub and Proxy classes from aidlInterfaceName and binds
 * using serviceClassName. It uses the command actions only when no proxy call is available. SONY
 * leaves all four command actions null, and SAMSUNG leaves playStateAction null with an empty
 * extraActions.
 */
package com.melterio.launcher.ui.controlcenter.music;

public enum MusicVendor
{
  /**
   * The command actions reuse the platform music app's names; playStateAction is null, so
   * getServiceName returns null for this constant.
   */
  SAMSUNG("com.sec.android.app.music", "com.sec.android.app.music.CorePlayerService", "com.sec.android.app.music.ICorePlayerService", "com.android.music.musicservicecommand.togglepause", "com.android.music.musicservicecommand.pause", "com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.next", null, new String[0]),
  ANDROID("com.android.music", "com.android.music.playback.MusicPlaybackService", "com.android.music.IMediaPlaybackService", "com.android.music.musicservicecommand.togglepause", "com.android.music.musicservicecommand.pause", "com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.next", "com.android.music.playstatechanged", new String[] { "com.android.music.playstatechanged", "com.android.music.playbackcomplete", "com.android.music.asyncopencomplete" }),
  GOOGLE("com.google.android.music", "com.google.android.music.playback.MusicPlaybackService", "com.google.android.music.playback.IMusicPlaybackService", "com.android.music.musicservicecommand.togglepause", "com.android.music.musicservicecommand.pause", "com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.next", "com.android.music.playstatechanged", new String[] { "com.android.music.playstatechanged", "com.android.music.playbackcomplete", "com.android.music.asyncopencomplete" }),
  /**
   * The commands use the platform action names, while the state broadcasts use this player's own
   * package prefix.
   */
  HTC("com.htc.music", "com.htc.music.MediaPlaybackService", "com.htc.music.IMediaPlaybackService", "com.android.music.musicservicecommand.togglepause", "com.android.music.musicservicecommand.pause", "com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.next", "com.htc.music.playstatechanged", new String[] { "com.htc.music.playstatechanged", "com.htc.music.playstarted", "com.htc.music.metachanged" }),
  MIUI("com.miui.player", "com.miui.player.service.MediaPlaybackService", "com.miui.player.service.IMediaPlaybackService", "com.miui.player.musicservicecommand.togglepause", "com.miui.player.musicservicecommand.pause", "com.miui.player.musicservicecommand.previous", "com.miui.player.musicservicecommand.next", "com.miui.player.playstatechanged", new String[] { "com.miui.player.playstatechanged", "com.miui.player.metachanged" }),
  /**
   * Besides the null command actions, ReflectiveMusicController uses different proxy method names
   * and argument types for this constant.
   */
  SONY("com.sonyericsson.music", "com.sonyericsson.music.proxyservice.ProxyService", "com.sonyericsson.mediaproxy.playerservice.IPlayerService", null, null, null, null, "com.sonyericsson.music.playstatechanged", new String[] { "com.sonyericsson.music.playstatechanged", "com.sonyericsson.music.metachanged" });

  String packageName;
  String serviceClassName;
  String aidlInterfaceName;
  /**
   * ReflectiveMusicController broadcasts these four command actions only when it has no bound
   * service or the matching Method is null.
   */
  String togglePauseAction;
  String pauseAction;
  String previousAction;
  String nextAction;
  /**
   * Returned by getServiceName; ControllerStateReceiver reads the playing extra only from intents
   * with this action.
   */
  String playStateAction;
  /**
   * Returned by getActions as the list of broadcasts to listen for.
   */
  String[] extraActions;

    MusicVendor(String packageName,
                String serviceClassName,
                String aidlInterfaceName,
                String togglePauseAction,
                String pauseAction,
                String previousAction,
                String nextAction,
                String playStateAction,
                String[] extraActions) {
        this.packageName = packageName;
        this.serviceClassName = serviceClassName;
        this.aidlInterfaceName = aidlInterfaceName;
        this.togglePauseAction = togglePauseAction;
        this.pauseAction = pauseAction;
        this.previousAction = previousAction;
        this.nextAction = nextAction;
        this.playStateAction = playStateAction;
        this.extraActions = extraActions;
    }
}
