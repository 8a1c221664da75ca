package com.selrator.coreengine.obfuscated;

/**
 * This class wraps the trip summary meta data and data
 * 
 */
public class TripSummary3 {

  @jj.c_2("tripSummaryMetaData")
  private MessageMetadata metaData;

  @jj.c_2("tripSummaryUpload")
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
