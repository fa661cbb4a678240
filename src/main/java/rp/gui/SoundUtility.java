package rp.gui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeSet;

import rp.core.GUIToCoreFacade;

/**
 * Sound functions of the gui facade.
 */
abstract class SoundUtility {
  /** Reference to a map with all sounds (incl. user sounds) as URLs.
   * @see #addSound(String,java.net.URL)
   * @see #getURL(java.lang.String)
   * @see #getAvailableSounds()
   * @see #removeSound(String)
   * @see #playSound(String)
   */
  static final String SOUND_MAP = "rp.gui.sound_map";
  
  /**
   * All sounds included by default with this package.
   */
  private final static String[] SOUNDS = new String[] {
    "AXTWURF", "BLITZ", "FANFARE", "KATAPULT", "TADAA", "STARTREK",
    "BIMMEL", "JAMYLORD", "PFEIL", "WURF"
  };

  /**
   * Map with all sounds (including user sounds) available.
   */
  private static HashMap sound_map = new HashMap();

  static {
    // The user map is read before the built-ins are added, and merged after them, so a user sound
    // with a built-in code replaces the built-in one.
    HashMap user_map = (HashMap)GUIToCoreFacade.getProperty(SOUND_MAP);
    for (int i=0; i<SOUNDS.length; i++) {
      sound_map.put(SOUNDS[i], getSoundURL(SOUNDS[i]));
    }
    if (user_map != null) {
      sound_map.putAll(user_map);
    }
    // Stores the merged map under SOUND_MAP, so the property holds built-in and user sounds
    // together.
    GUIToCoreFacade.addProperty(SOUND_MAP, sound_map);
  }

  /**
   * Returns the sound which corresponds to the passed sound code.
   */
  private final static URL getSoundURL(String code) {
    // getResource returns null when the file is not on the classpath, so that code maps to null
    // and playSound(String) then throws.
    return SoundUtility.class.getResource("/sounds/"+code+".WAV");
  }


  /**
   * Adds a user sound.
   * @param code Code which identifies the sound.
   * @param sourceURL Source url where the sound is located.
   */
  @SuppressWarnings("unchecked")
  static void addSound(String code, URL sourceURL) {
    sound_map.put(code, sourceURL);
  }

  /**
   * Returns the URL of a sound.
   * @param code Code which identifies the sound.
   * @return URL Source url where the sound is located.
   */
  static URL getURL(String code) {
    return (URL)sound_map.get(code);
  }

  /**
   * Removes a user sound.
   * @param code Code which identifies the sound.
   */
  @SuppressWarnings("unchecked")
  static void removeSound(String code) {
    URL url = (URL)sound_map.get(code);
    // The cached clip is keyed by URL and is dropped as well, so a sound added again under the
    // same URL is loaded fresh.
    if (url!=null) clip_map.remove(url);
    sound_map.remove(code);
  }

  /**
   * Returns the set of codes of all available sounds.<br>
   * This method includes built-in and user sounds.
   *
   * @return Codes of all sounds.
   */
  static Collection getAvailableSounds() {
    // Sorted copy, so later changes to the map do not affect the returned collection.
    return new TreeSet(sound_map.keySet());
  }

  /**
   * Plays the sound identified by the given code.
   *
   * @param code The code of the sound which should be played.
   */
  static void playSound(String code) {
    URL url = (URL)sound_map.get(code);
    if (url==null) {
      // Thrown both for an unknown code and for a built-in code whose file was not found.
      throw new RuntimeException("No such sound: "+code);
    }
    playSound(url);
  }

  /**
   * Map with audio clips, played at a previous occurrence.
   */
  static HashMap clip_map = new HashMap();


  /**
   * Plays the soundclip identified by the passed url.
   *
   * @param url The URL of the sound which should be played.
   */
  @SuppressWarnings("unchecked")
  static void playSound(final URL url) {
    Thread thread = new Thread() {
      public void run() {
        AudioClip clip = (AudioClip)clip_map.get(url);
        if (clip==null) {
          clip = Applet.newAudioClip(url);
          clip_map.put(url, clip);
        }
        clip.play();
      }
    };
    // Daemon thread, so a clip still playing does not keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
  }


  /**
   * Plays the sound assigned to the given event.
   *
   * @param event   The event which occurred with the component.
   */
  static void play(String event) {
    // An event without a sound property plays nothing, but a property naming an unknown code
    // throws.
    String code = (String)GUIToCoreFacade.getProperty("rp.gui.sound_"+event);
    if (code!=null) playSound(code);
  }

}
