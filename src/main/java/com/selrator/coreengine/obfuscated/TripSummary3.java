package com.selrator.coreengine.obfuscated;

/**
 * This class wraps the trip summary meta data and data
 * 
 */
public class TripSummary3 {

  @com.google.gson.annotations.SerializedName("tripSummaryMetaData")
  private MessageMetadata metaData;

  @com.google.gson.annotations.SerializedName("tripSummaryUpload")
  private TripPayload upload;

  /**
   * @return the metaData
   */
  public MessageMetadata getMetaData() {
    // Null until setMetaData is called.
    return metaData;
  }

  /**
   * @return the upload
   */
  public TripPayload getUpload() {
    // Null until setUpload is called.
    return upload;
  }

  /**
   * @param metaData the metaData to set
   */
  public void setMetaData(MessageMetadata metaData) {
    this.metaData = metaData;
  }

  /**
   * @param upload the upload to set
   */
  public void setUpload(TripPayload upload) {
    this.upload = upload;
  }
}
