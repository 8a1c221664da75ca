package com.selrator.coreengine.obfuscated;

/**
 * Data model holding message header fields.
 */
public class MessageMetadata {

    @com.google.gson.annotations.SerializedName("orgId")
    private String orgId;

    @com.google.gson.annotations.SerializedName("userId")
    private String userId;

    @com.google.gson.annotations.SerializedName("message_timestamp")
    private String messageTimestamp;

    @com.google.gson.annotations.SerializedName("message_type_id")
    private String messageTypeId;

    /**
     * Constructor
     * @param orgId organization ID
     * @param userId user ID
     * @param messageTimestamp timestamp of the message
     * @param messageType type ID
     */
    public MessageMetadata(String orgId, String userId, String messageTimestamp, String messageType) {
        super();
        this.orgId = orgId;
        this.userId = userId;
        this.messageTimestamp = messageTimestamp;
        // The messageType argument is stored in messageTypeId.
        this.messageTypeId = messageType;
    }

    /**
     * Set the MessageTypeId String
     */
    public void setMessageTypeId(String messageType) {
        this.messageTypeId = messageType;
    }

    /**
     * Returns the field values concatenated into one string
     */
    @Override
    public String toString() {
        // The fields are joined with no separator, so orgId "1" with userId "23" gives the same
        // text as "12" with "3". Null fields appear as "null".
        return orgId + userId + messageTimestamp + messageTypeId;
    }
}
