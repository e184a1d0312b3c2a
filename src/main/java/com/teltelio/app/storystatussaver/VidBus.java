package com.teltelio.app.storystatussaver;

/**
 * The Videos tab for WhatsApp Business.
 */
public class VidBus extends VideoFrag {

  public VidBus() {
    // Only the folder differs; VideoFrag still lists the ".mp4" files.
    folder = "/WhatsApp Business/Media/.Statuses";
  }
}
