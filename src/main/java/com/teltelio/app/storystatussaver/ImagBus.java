package com.teltelio.app.storystatussaver;

/**
 * The Images tab for WhatsApp Business.
 */
public class ImagBus extends ImageFrag {

  public ImagBus() {
    // Set in the constructor, before onCreateView reads it, so the Business folder is listed.
    folder = "/WhatsApp Business/Media/.Statuses";
  }
}
